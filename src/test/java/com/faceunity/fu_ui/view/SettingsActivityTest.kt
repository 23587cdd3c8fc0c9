package com.faceunity.fu_ui.view

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.camera.SettingsFragment
import com.faceunity.camera6.AppTestRunner
import fenvaro.iab.lib.vip.activity.KuxunVipBillingActivity
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity
import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The settings screen's about entries reach the rating, feedback, gift wall and paywall stand-ins. */
@RunWith(AppTestRunner::class)
class SettingsActivityTest {

    @Test
    fun aboutEntriesOpenRatingFeedbackGiftWallAndThePaywall() {
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val activity = controller.get()
        ShadowLooper.idleMainLooper()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        fun click(key: String) =
            (fragment as PreferenceFragmentCompat).onPreferenceTreeClick(fragment.findPreference<Preference>(key)!!)

        assertTrue(click("key_setting_rate_for_us"))
        val rate = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(rate.isShowing)
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Rate goes to this app's page in the store.
        assertEquals("market://details?id=" + activity.packageName, shadowOf(activity).nextStartedActivity.dataString)

        assertTrue(click("key_setting_feedback"))
        val feedback = shadowOf(activity).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, feedback.component!!.className)
        assertEquals(1, feedback.getIntExtra(FeedbackActivity.EXTRA_TYPE, 0))

        assertTrue(click("key_setting_gift_title"))
        assertEquals(GiftWithGameActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        assertTrue(click("key_camera_pro"))
        assertEquals(KuxunVipBillingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        controller.pause().stop().destroy()
    }
}
