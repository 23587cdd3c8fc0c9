// Stand-in for the in-house promotion SDK's AdsHelper (no ad network here). A banner or native ad
// request puts a plain placeholder view, marked "Ad", in its container (none for a VIP user) and reports it loaded;
// full-screen ads never have an ad ready, so their show calls answer false and hand control straight
// back, except an interstitial a test has made ready (loadInterstitial): it shows once, as a screen
// of its own (InterstitialAdActivity), and tells its callback when that screen closes.
package com.fenvaro.promotion.ads.helper

import adcallback.AdDismissCallback
import adcallback.BannerAdCallback
import admodel.AdResult
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import gift.GiftUtils

class AdsHelper private constructor(private val application: Application) {

    private var adHidden = false

    private fun place(context: Context, container: ViewGroup, kind: String) {
        container.removeAllViews()
        // The SDK places no ad for a VIP user, as the app last told it (GiftUtils.updateVipState).
        if (GiftUtils.isVip()) return
        val ad = TextView(context).apply {
            tag = TAG_PLACEHOLDER
            text = "Ad · $kind"
            gravity = Gravity.CENTER
            setTextColor(Color.DKGRAY)
            setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE))
            visibility = if (adHidden) View.GONE else View.VISIBLE
        }
        container.addView(ad, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private fun remove(container: ViewGroup) {
        container.findViewWithTag<View>(TAG_PLACEHOLDER)?.let(container::removeView)
    }

    fun setAdHidden(hidden: Boolean) {
        adHidden = hidden
    }

    fun showBannerAd(activity: Activity, container: ViewGroup, scene: String, id: Int, callback: BannerAdCallback<AdResult>?) {
        place(activity, container, "banner")
        callback?.onAdLoaded(AdResult(scene))
    }

    fun showNativeAd(container: ViewGroup) = place(container.context, container, "native")

    fun createAdaptiveBanner(context: Context, container: ViewGroup) = place(context, container, "banner")

    fun createLargeBanner(context: Context, container: ViewGroup) = place(context, container, "large banner")

    fun createInAppNativeAdsBlack(context: Context, container: ViewGroup) = place(context, container, "native")

    fun createInAppNativeAdsWhite(context: Context, container: ViewGroup) = place(context, container, "native")

    fun loadBannerAd(application: Application, container: ViewGroup, callback: BannerAdCallback<AdResult>?) {
        place(application, container, "banner")
        callback?.onAdLoaded(AdResult(""))
    }

    fun releaseBannerAd(container: ViewGroup) = remove(container)

    fun destroyAdaptiveBanner(container: ViewGroup) = remove(container)

    fun destroyLargeBanner(container: ViewGroup) = remove(container)

    fun destroyInAppNativeAdsBlack(container: ViewGroup) = remove(container)

    fun destroyInAppNativeAdsWhite(container: ViewGroup) = remove(container)

    private var interstitialReady = false

    /** Only a test calls this: the next interstitial request finds an ad ready. */
    fun loadInterstitial() {
        interstitialReady = true
    }

    /** Shows the ready interstitial, if any, over the activity; its callback hears of the close. */
    fun showInterstitialAd(activity: Activity, scene: String, showLoading: Boolean, callback: AdDismissCallback?): Boolean {
        if (!interstitialReady) return false
        interstitialReady = false
        InterstitialAdActivity.closeCallback = callback
        activity.startActivity(Intent(activity, InterstitialAdActivity::class.java))
        return true
    }

    /** No rewarded ad is ever ready: nothing shows. */
    fun showRewardedAd(activity: Activity, scene: String, showLoading: Boolean, callback: AdDismissCallback?): Boolean = false

    /** No interstitial to wait for: the pending action runs at once. */
    fun showInterstitialAdsNow(activity: Activity, callback: adlistener.AdDismissCallback) {
        callback.onHandleTempAction()
        callback.onTempActionFinish()
    }

    fun showInterstitialAds(activity: Activity, callback: adlistener.AdDismissCallback) {
        callback.onHandleTempAction()
        callback.onTempActionFinish()
    }

    /** No interstitial is ever ready: nothing shows, and the caller goes on by itself. */
    fun showInterstitial(activity: Activity, callback: AdDismissCallback?): Boolean = false

    fun showBanner(activity: Activity, container: ViewGroup?, callback: BannerAdCallback<AdResult>?) {
        container ?: return
        place(activity, container, "banner")
        callback?.onAdLoaded(AdResult(""))
    }

    fun destroyBanner(container: ViewGroup?) {
        container?.let(::remove)
    }

    /** Nothing is held between screens. */
    fun onDestroy() {
    }

    companion object {
        const val TAG_PLACEHOLDER = "stand-in-ad"

        @Volatile
        private var instance: AdsHelper? = null

        /** One helper per application (a new process starts with a fresh one). */
        @JvmStatic
        fun getInstance(application: Application): AdsHelper =
            synchronized(this) { instance?.takeIf { it.application === application } ?: AdsHelper(application).also { instance = it } }
    }
}
