/*
 * Tests the subscription page KuxunVipBillingActivity and its landscape KuxunVipBillingActivity2
 * against PlayStoreStandIn, whose plans and purchases each test sets up and which is reset before
 * and after each test. open() starts the page as the app does: a bare host activity runs the
 * Launcher with the billingPage extra, the intent it starts is built into the page, and the test
 * waits for the plan rows. The tests check the plans, the preselected yearly saving, that Continue
 * leaves the user non-VIP, how the page scrolls at a small size, and restoring with and without an
 * owned purchase.
 */
package fenvaro.iab.lib.vip.activity

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.billingclient.api.PlayStoreStandIn
import app.base.StringIds
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import beauty.BeautyFragmentTest
import hd.filter.camera.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.faceunity.camera6.AppTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import fenvaro.gallery.ui.base.detail.GalleryDetailActivityTest.waitFor
import vip.VipStatusManager

@RunWith(AppTestRunner::class)
class KuxunVipBillingActivityTest {

    /**
     * Resetting on both sides keeps plans and purchases from one test out of the next.
     */
    @Before
    fun setUp() = PlayStoreStandIn.reset()

    @After
    fun tearDown() = PlayStoreStandIn.reset()

    @get:org.junit.Rule
    val screens = com.faceunity.camera6.OpenedScreens()

    private fun open(): KuxunVipBillingActivity {
        // A bare Activity is enough as the Launcher's starting point; the intent it starts carries
        // whatever the Launcher adds.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        KuxunVipBillingActivity.Launcher(host).withExtra(StringIds.billingPage).start()
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(KuxunVipBillingActivity::class.java, intent).setup().also { screens.opened(it) }.get()
        // Plan rows are added only after the store answers, so the page is returned once at least
        // one row exists.
        waitFor { activity.findViewById<LinearLayout>(R.id.layout_product_list).childCount > 0 }
        return activity
    }

    /** The page with a monthly and a yearly plan in the store. */
    private fun openWithTwoPlans(): KuxunVipBillingActivity {
        // Arguments: product id, price text, price in micros (4.99 × 1,000,000 = 4,990,000) and an
        // ISO 8601 billing period, P1M monthly and P1Y yearly.
        PlayStoreStandIn.addSubscription("monthly_purchase", "$4.99", 4_990_000, "P1M")
        PlayStoreStandIn.addSubscription("annually_purchase", "$29.99", 29_990_000, "P1Y")
        return open()
    }

    @Test
    fun showsStorePlansAndBuyingLeavesTheUserUnpaid() {
        val activity = openWithTwoPlans()

        val rows = activity.findViewById<LinearLayout>(R.id.layout_product_list)
        assertEquals(2, rows.childCount)
        // The plans float below the "With VIP you get" list, which stays in sight.
        assertTrue(activity.findViewById<View>(R.id.layout_float).y >= activity.findViewById<View>(R.id.layout_features).bottom)
        assertEquals("$4.99", rows.getChildAt(0).findViewById<TextView>(R.id.tv_product_price).text.toString())
        assertEquals("$29.99", rows.getChildAt(1).findViewById<TextView>(R.id.tv_product_price).text.toString())
        // The yearly plan saves the most per month, so it is preselected and shows its saving.
        assertTrue(rows.getChildAt(1).isSelected)
        // Twelve months cost 12 × 4.99 = 59.88 against 29.99 a year, a saving of about 49.9%,
        // shown as -50%.
        assertEquals("-50%", rows.getChildAt(1).findViewById<TextView>(R.id.tv_product_savings).text.toString())

        activity.findViewById<View>(R.id.btn_confirm).performClick()
        ShadowLooper.idleMainLooper()
        // No purchase was granted in the store, so Continue leaves the user non-VIP.
        assertFalse(VipStatusManager.getInstance().isVip())

        activity.findViewById<View>(R.id.tv_refresh).performClick()
        // The refresh button restores; with nothing owned the failure toast appears.
        waitFor { activity.getString(R.string.vip_restore_failed) == ShadowToast.getTextOfLatestToast() }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts take their real heights
    fun continueShowsItsOwnBackgroundAndRestoreAndHelpScrollIntoSight() {
        val activity = openWithTwoPlans()
        // Continue is drawn in its own vip_button colour, not the theme's tint, its word readable on it.
        val confirm = activity.findViewById<View>(R.id.btn_confirm)
        // A null tint list means no theme tint is drawn over Continue's own background.
        assertNull(ViewCompat.getBackgroundTintList(confirm))
        val own = (confirm.background as GradientDrawable).color!!.defaultColor
        // The cast and color!! need a GradientDrawable with a solid colour; 4.5:1 is the usual
        // minimum contrast for normal text.
        assertTrue(ColorUtils.calculateContrast((confirm as TextView).currentTextColor, own) >= 4.5)
        // At 320 x 470 dp a finger drags the page up from the window's middle, on the plans, to its
        // end: Continue, Restore and Help show whole, the plan under the finger is not chosen, and a
        // touch at Restore's or Help's centre reaches it.
        val window = activity.window.decorView
        // Drags from the window's centre to its top, scrolling the page up by up to half the
        // window's height.
        finger(activity, window.width / 2f, window.height / 2f, 0f)
        for (id in listOf(R.id.btn_confirm, R.id.tv_refresh, R.id.tv_help)) BeautyFragmentTest.assertWhole(activity.findViewById(id))
        // The yearly row is still the chosen one, so the drag was not taken as a tap on a row.
        assertTrue(activity.findViewById<LinearLayout>(R.id.layout_product_list).getChildAt(1).isSelected)
        BeautyFragmentTest.tapCentre(activity.findViewById(R.id.tv_help))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The help dialog is closed so the next tap reaches the page and not the dialog.
        ShadowDialog.getLatestDialog().dismiss()
        BeautyFragmentTest.tapCentre(activity.findViewById(R.id.tv_refresh))
        waitFor { activity.getString(R.string.vip_restore_failed) == ShadowToast.getTextOfLatestToast() }
    }

    /** A finger on the window: down at (x, fromY), moved to toY in ten steps, then lifted. */
    private fun finger(activity: Activity, x: Float, fromY: Float, toY: Float) {
        // All events share one down time; moves come every 20 ms and the lift at 220 ms, with no
        // meta keys.
        val window = activity.window.decorView
        val down = SystemClock.uptimeMillis()
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0))
        for (i in 1..10) {
            // Step i is at fromY + (toY - fromY) × i / 10; from the middle to 0 the fifth move is
            // at a quarter of the height and the tenth at 0.
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20L, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0))
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, toY, 0))
        // Runs work the gesture posted to the main looper, such as scrolling and clicks, before
        // the caller checks.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun restoreFindsAPurchaseTheAccountOwns() {
        PlayStoreStandIn.addSubscription("monthly_purchase", "$4.99", 4_990_000, "P1M")
        val activity = open()
        // Granted after the page has loaded, so only the restore can find it; "subs" is the
        // subscription product type.
        PlayStoreStandIn.grantPurchase("monthly_purchase", "subs")

        activity.findViewById<View>(R.id.tv_refresh).performClick()
        waitFor { activity.getString(R.string.vip_restore_success) == ShadowToast.getTextOfLatestToast() }
        assertTrue(VipStatusManager.getInstance().isVip())
        // Checked again after VIP is confirmed, so a later toast cannot replace the success
        // message.
        assertEquals(activity.getString(R.string.vip_restore_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    fun secondVersionShowsTheLandscapePaywallWithStorePlans() {
        PlayStoreStandIn.addSubscription("monthly_purchase", "$4.99", 4_990_000, "P1M")
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        KuxunVipBillingActivity.Launcher(host).withExtra(StringIds.billingPage).start()
        // setClass keeps the Launcher's extras but sends them to the second page class.
        val intent = shadowOf(host).nextStartedActivity.setClass(host, KuxunVipBillingActivity2::class.java)
        val controller = screens.opened(Robolectric.buildActivity(KuxunVipBillingActivity2::class.java, intent).setup())
        // The paywall's coroutines (some of them off the main thread) show the store's plans.
        waitFor { (controller.get().findViewById<LinearLayout>(R.id.layout_product_list)?.childCount ?: 0) > 0 }

        // The second page shows its content through a single VipFragment.
        assertTrue(controller.get().supportFragmentManager.fragments.single() is app.vip.ui.VipFragment)
        val rows = controller.get().findViewById<LinearLayout>(R.id.layout_product_list)
        // Only the monthly plan is in the store, so one row appears.
        assertEquals(1, rows.childCount)
        assertEquals("$4.99", rows.getChildAt(0).findViewById<TextView>(R.id.tv_product_price).text.toString())
        controller.get().findViewById<View>(R.id.btn_confirm).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(VipStatusManager.getInstance().isVip())
    }
}
