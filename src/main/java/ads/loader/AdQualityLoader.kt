/*
 * Loads a full-screen ad through a two-step fallback. loadCommonQualityAd tries the common ad unit
 * first and falls to the low one when the common id is empty or its load fails. When the low tier
 * is also empty or fails, loading is cleared and the callback gets onAdFailed. Subclasses supply
 * the ad unit ids, the actual loadAd and show. The helpers read ad settings from the app when it
 * is an AdApplication.
 */
package ads.loader

import adcallbacks.AdCallback
import adcallbacks.AdLoadListener
import adcallbacks.AdShowCallback
import adcore.AdApplication
import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup

/**
 * A full-screen ad loaded by price tier: the common-price ad unit first, then the low-price one;
 * a tier whose ad unit id is empty is skipped.
 */
abstract class AdQualityLoader {
    abstract val logTag: String

    /**
     * Set when a load starts; the code here clears it only when the low tier ends in failure.
     */
    var loading: Boolean = false

    /** Set while an ad is showing. */
    var isReady: Boolean = false

    open fun getTimeout(): Int = 0

    abstract fun getHighAdUnitId(context: Context, timeout: Int): String

    abstract fun getCommonAdUnitId(context: Context, timeout: Int): String

    abstract fun getLowAdUnitId(context: Context, timeout: Int): String

    abstract fun isEligible(context: Context): Boolean

    abstract fun isShowing(): Boolean

    abstract fun load(context: Context, timeout: Int, callback: AdCallback?)

    abstract fun loadAd(context: Context, adUnitId: String, callback: AdLoadListener?, failedBlock: (String) -> Unit)

    abstract fun show(activity: Activity, adContainer: ViewGroup?, callback: AdShowCallback?)

    /** Apps that are not an AdApplication run ads. */
    fun isEnabledFor(application: Application): Boolean =
        if (application is AdApplication) application.isAdEnabled else true

    fun isDebugMode(context: Context): Boolean {
        val application = context.applicationContext
        // Debug logging needs an AdApplication that reports debug mode. The application context is
        // used, so an activity context works too.
        return application is AdApplication && application.isAdDebug
    }

    /** An app that is not an AdApplication has no ad unit: "". */
    fun getAdUnitIdFromApp(application: Application, slot: Int, key: Int): String =
        if (application is AdApplication) application.getAdUnitId(slot, key) ?: "" else ""

    fun loadCommonQualityAd(context: Context, timeout: Int, callback: AdCallback?) {
        loading = true
        val adUnitId = getCommonAdUnitId(context, timeout)
        if (TextUtils.isEmpty(adUnitId)) {
            if (isDebugMode(context)) Log.i(logTag, "Common quality AdUnitId is empty")
            loadLowQualityAd(context, timeout, callback)
        } else {
            // failedBlock receives the load's error text, and the same callback is handed on to
            // the low tier.
            loadAd(context, adUnitId, callback) { errorMsg ->
                if (isDebugMode(context)) Log.i(logTag, "Load common quality failed: $errorMsg")
                loadLowQualityAd(context, timeout, callback)
            }
        }
    }

    private fun loadLowQualityAd(context: Context, timeout: Int, callback: AdCallback?) {
        val adUnitId = getLowAdUnitId(context, timeout)
        if (TextUtils.isEmpty(adUnitId)) {
            loading = false
            callback?.onAdFailed("AdUnitId is empty")
        } else {
            loadAd(context, adUnitId, callback) { errorMsg ->
                loading = false
                callback?.onAdFailed(errorMsg)
            }
        }
    }
}
