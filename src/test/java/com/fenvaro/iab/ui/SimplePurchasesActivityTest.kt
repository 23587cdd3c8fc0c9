/*
 * Robolectric test of SimplePurchasesActivity against PlayStoreStandIn. Two subscriptions are
 * registered and the screen is set up. Tapping trial_layout must then show the purchase-failed
 * toast, keep the screen open and leave VipStatusManager reporting no VIP. tearDown resets
 * PlayStoreStandIn after the test, so the registered products do not reach later tests.
 */
package com.fenvaro.iab.ui

import android.view.View
import com.android.billingclient.api.PlayStoreStandIn
import com.faceunity.camera6.AppTestRunner
import hd.filter.camera.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import vip.VipStatusManager

@RunWith(AppTestRunner::class)
class SimplePurchasesActivityTest {

    @After
    fun tearDown() = PlayStoreStandIn.reset()

    @Test
    fun buyingTheMonthlyPlanLeavesTheUserUnpaidAndSaysSo() {
        // The arguments are the product id, the shown price, the price in micros (4.99 times
        // 1,000,000) and an ISO 8601 period, where P1M is one month.
        PlayStoreStandIn.addSubscription("monthly_purchase", "$4.99", 4_990_000, "P1M")
        PlayStoreStandIn.addSubscription("annually_purchase", "$29.99", 29_990_000, "P1Y")
        val controller = Robolectric.buildActivity(SimplePurchasesActivity::class.java).setup()
        val activity = controller.get()
        repeat(10) { ShadowLooper.idleMainLooper() }

        activity.findViewById<View>(R.id.trial_layout).performClick()
        repeat(10) { ShadowLooper.idleMainLooper() }
        assertEquals(activity.getString(R.string.iab_purchases_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertFalse(VipStatusManager.getInstance().isVip())
        controller.pause().stop().destroy()
    }
}
