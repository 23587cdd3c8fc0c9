/*
 * Robolectric test of the VIP screen and the plan picker it opens. setUp clears PlayStoreStandIn
 * and registers monthly, quarterly and annual subscriptions plus a one-time product. The test
 * marks the monthly plan as owned before VIPActivity starts. The change button must start
 * PurchasesActivity for a result, and the test builds that activity from the captured intent to
 * check store prices, plan selection and a failed purchase. Every controller goes into opened and
 * is destroyed after the test.
 */
package com.fenvaro.iab.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.PlayStoreStandIn
import com.faceunity.camera6.AppTestRunner
import hd.filter.camera.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class VIPActivityTest {

    @Before
    fun setUp() {
        PlayStoreStandIn.reset()
        PlayStoreStandIn.addSubscription("monthly_purchase", "$4.99", 4_990_000, "P1M")
        PlayStoreStandIn.addSubscription("quarterly_purchase", "$11.99", 11_990_000, "P3M")
        PlayStoreStandIn.addSubscription("annually_purchase", "$29.99", 29_990_000, "P1Y")
        PlayStoreStandIn.addOneTime("one_time_purchase", "$49.99", 49_990_000)
    }

    @After
    fun tearDown() = PlayStoreStandIn.reset()

    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /** Destroys the screens a test opened, as Android does, so a later night-mode change does not recreate them. */
    @org.junit.After
    fun closeScreens() = opened.forEach { it.pause().stop().destroy() }

    /**
     * Ten idle passes let posted work run, including callbacks that post further work, before the
     * next check.
     */
    private fun settle() = repeat(10) { ShadowLooper.idleMainLooper() }

    @Test
    fun changingThePlanShowsStorePricesAndBuyingLeavesTheUserUnpaid() {
        PlayStoreStandIn.grantPurchase("monthly_purchase", "subs")
        val vip = Robolectric.buildActivity(VIPActivity::class.java).setup().also(opened::add).get()
        settle()
        assertEquals(vip.getString(R.string.iab_plan_monthly), vip.planTextView.text.toString())

        vip.findViewById<View>(R.id.purchases_change_button).performClick()
        // The started intent is only recorded, not run, so the test builds PurchasesActivity from
        // it; the request code must be 1365.
        val change = shadowOf(vip).nextStartedActivityForResult
        assertEquals(1365, change.requestCode)
        val plans = Robolectric.buildActivity(PurchasesActivity::class.java, change.intent).setup().also(opened::add).get()
        settle()

        assertEquals("$4.99", plans.monthlyPrice.text.toString())
        assertEquals("$11.99", plans.quarterlyPrice.text.toString())
        // Three months of the monthly plan, struck through beside the quarterly price.
        assertEquals("$14.97", plans.quarterlyTotalPrice.text.toString())
        assertTrue(plans.trialButton.isEnabled)

        plans.findViewById<View>(R.id.annually_plan_radio_layout).performClick()
        // Tapping the annual row switches subscribeSku and moves the selected marker from the
        // monthly row to the annual one.
        assertEquals("annually_purchase", plans.subscribeSku)
        assertEquals(View.VISIBLE, plans.annuallySelected.visibility)
        assertEquals(View.GONE, plans.monthlySelected.visibility)

        plans.findViewById<View>(R.id.trial_button).performClick()
        settle()
        // The purchase does not complete, so the failure toast shows and the picker stays open.
        assertEquals(plans.getString(R.string.iab_purchases_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(plans.isFinishing)
    }
}
