package promo

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.base.DaggerAppComponent
import app.prompt.SubscriptionDialogFragment
import billing.InAppBillingAndAdsManager
import com.faceunity.camera6.AppTestRunner
import com.faceunity.camera6.MyApplication
import com.fenvaro.promotion.ads.helper.AdsHelper
import hd.filter.camera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import com.android.billingclient.api.PlayStoreStandIn
import org.junit.After

@RunWith(AppTestRunner::class)
class PromotionAdsTest {

    /** The manager the screens inject: the application component's one binding. */
    private fun manager(): InAppBillingAndAdsManager {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        return (app.generatedComponent() as DaggerAppComponent.SingletonC).inAppBillingAndAdsManager()
    }

    @After
    fun tearDown() = PlayStoreStandIn.reset()

    private fun settle() = repeat(50) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }

    private fun adEvents() = ShadowLog.getLogsForTag("FA").filter { it.msg.startsWith("Logging event: name=ad,") }

    @Test
    fun nonVipUserSeesBannerAndInterstitialGateBeforeOpeningMedia() {
        val manager = manager()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adLayout = FrameLayout(activity)

        assertFalse(manager.isAdFree())
        manager.attachBanner(activity, adLayout)
        assertNotNull(adLayout.findViewWithTag<View>(AdsHelper.TAG_PLACEHOLDER))

        // No interstitial is ready, so opening the media goes on at once and the miss is logged.
        var opened = false
        manager.showAdThen(activity) { opened = true }
        assertTrue(opened)
        assertTrue(adEvents().any { it.msg.contains("ad_fail=ad_interstitial") })
    }

    @Test
    fun vipUserSeesNoAdsAndUnlocksProContentAtOnce() {
        val manager = manager()
        // The account owns a subscription; the first screen's billing refresh finds it.
        PlayStoreStandIn.grantPurchase("monthly_purchase", "subs")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        settle()
        val adLayout = FrameLayout(activity)

        assertTrue(manager.isAdFree())
        manager.attachBanner(activity, adLayout)
        assertEquals(0, adLayout.childCount)

        var opened = false
        manager.showAdThen(activity) { opened = true }
        assertTrue(opened)
        var unlocked = false
        manager.requestUnlock(activity) { unlocked = true }
        assertTrue(unlocked)
        assertTrue(adEvents().isEmpty())
    }

    @Test
    fun proStickerOffersSubscriptionOrRewardedAdWhichIsNotReady() {
        val manager = manager()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        var unlocked = false
        manager.requestUnlock(activity) { unlocked = true }
        ShadowLooper.idleMainLooper()
        val tip = activity.supportFragmentManager.findFragmentByTag("ProSelectedTip") as SubscriptionDialogFragment
        assertEquals(activity.getString(R.string.pro_unlock_title), tip.binding.durationText.text.toString())

        // Watching the ad: the rewarded ad cannot show here, so only the toast appears.
        tip.binding.headerLayout.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(unlocked)
        assertEquals(activity.getString(R.string.ad_not_ready), ShadowToast.getTextOfLatestToast())
    }
}
