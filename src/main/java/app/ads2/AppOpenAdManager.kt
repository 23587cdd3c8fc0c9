/*
 * Loads and shows one app-open ad at a time on top of the AdQualityLoader base, which chooses
 * among common, high and low ad unit ids and calls loadAd. load makes no request while a fresh ad
 * is held. loadAd stores the ad and its load time, notifies the registry listeners and reports
 * success, or passes the error text to failedBlock. show presents the held ad only when it is
 * eligible and isReady is not set, and it drops the ad on dismissal or show failure so the next
 * load fetches a new one. The appOpenAd, loadTimeMillis and inherited isReady fields carry this
 * state between calls.
 */
package app.ads2

import com.google.android.gms.ads.appopen.AppOpenAd
import adcallbacks.AdCallback
import adcallbacks.AdLoadListener
import adcallbacks.AdShowCallback
import ads.loader.AdQualityLoader
import admob.adrevenue.AdManagerRegistry
import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import java.util.Date
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

class AppOpenAdManager : AdQualityLoader() {
    override val logTag: String = AppOpenAdManager::class.java.simpleName
    private var appOpenAd: AppOpenAd? = null
    private var loadTimeMillis: Long = 0

    override fun getTimeout() = 500

    override fun getCommonAdUnitId(context: Context, timeout: Int): String =
        getAdUnitId(context, timeout, 8319)

    override fun getHighAdUnitId(context: Context, timeout: Int): String =
        getAdUnitId(context, timeout, 8320)

    override fun getLowAdUnitId(context: Context, timeout: Int): String =
        getAdUnitId(context, timeout, 8318)

    /**
     * Returns an empty string when the application context is not an Application. Otherwise the
     * lookup goes to getAdUnitIdFromApp with the given key.
     */
    private fun getAdUnitId(context: Context, timeout: Int, key: Int): String {
        var id = ""
        if (context.applicationContext is Application) {
            id = getAdUnitIdFromApp(
                context.applicationContext as Application,
                timeout,
                key
            )
        }
        return id
    }

    /**
     * Registry listeners are told only about a non-null ad, so clearing the field notifies no one.
     */
    private fun setAppOpenAd(appOpenAd: AppOpenAd?) {
        this.appOpenAd = appOpenAd
        if (appOpenAd != null)
            AdManagerRegistry.get().listeners.forEach { it.invoke(appOpenAd) }
    }

    /**
     * Checks whether the ad was loaded less than the given number of [hours] ago.
     */
    private fun isAdFresh(hours: Int): Boolean {
        // loadTimeMillis starts at 0, so before any load the difference is the whole epoch time
        // and the ad counts as stale. For example, hours = 4 gives a limit of 14,400,000 ms, and
        // an ad loaded 3 hours ago (10,800,000 ms) is still fresh.
        val dateDifference: Long = (Date()).time - loadTimeMillis
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * hours
    }

    /**
     * Returns false when isEnabledFor rejects the application. Otherwise an ad is eligible only if
     * one is held and it was loaded under 4 hours ago.
     */
    override fun isEligible(context: Context): Boolean {
        if (context.applicationContext is Application && !isEnabledFor(
                context.applicationContext as Application
            )
        ) {
            return false
        }
        return appOpenAd != null && isAdFresh(4)
    }

    override fun isShowing() = true

    /**
     * When an eligible ad is already held, no request is made and callback is never invoked.
     */
    override fun load(context: Context, timeout: Int, callback: AdCallback?) {
        if (isEligible(context)) {
            return
        }

        loadCommonQualityAd(context, timeout, callback)
    }

    override fun loadAd(
        context: Context,
        adUnitId: String,
        callback: AdLoadListener?,
        failedBlock: (String) -> Unit
    ) {
        val request: AdRequest = AdRequest.Builder().build()
        AppOpenAd.load(
            context, adUnitId, request,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                /**
                 * Called when an app open ad has loaded.
                 *
                 * @param ad the loaded app open ad.
                 */
                override fun onAdLoaded(
                    ad: AppOpenAd
                ) {
                    super.onAdLoaded(ad)
                    if (isDebugMode(context)) {
                        Log.d(logTag, "App open ad loaded.")
                    }
                    // loading is reset here on success. The failure path hands control to
                    // failedBlock instead.
                    loading = false
                    // isAdFresh measures the ad's age from this moment.
                    loadTimeMillis = (Date()).time
                    setAppOpenAd(ad)
                    callback?.onResult(Unit)
                }

                /**
                 * Called when an app open ad has failed to load.
                 *
                 * @param loadAdError the error.
                 */
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    // The error's string form goes to failedBlock, which the base loader supplies.
                    failedBlock.invoke(loadAdError.toString())
                }
            })
    }

    override fun show(activity: Activity, adContainer: ViewGroup?, callback: AdShowCallback?) {
        // isReady acts as an on-screen flag. It is set before showing and cleared on dismissal or
        // failure, so a second call while an ad is up returns at once.
        if (isReady) return
        if (!isEligible(activity)) return

        if (appOpenAd != null) {
            isReady = true
            appOpenAd!!.show(activity)
            // Both ending callbacks null the ad, so an ad is shown at most once, and isEligible
            // stays false until the next load.
            appOpenAd!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    appOpenAd = null
                    isReady = false
                    callback?.onAdDismissed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    appOpenAd = null
                    isReady = false
                    callback?.onAdFailedToShow(adError.toString())
                }

                // Only forwards the event. isReady stays set until dismissal or failure.
                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    callback?.onAdShown()
                }
            })
        }
    }
}
