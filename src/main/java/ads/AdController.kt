package ads

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The ads a gallery or album screen shows: a banner in its ad container and an interstitial before
 * it moves on.
 */
interface AdController {
    fun restoreAd(activity: Activity, adContainer: ViewGroup)

    fun isAdEnabled(context: Context): Boolean

    fun showAd(activity: Activity, adContainer: ViewGroup)

    /** True when an interstitial shows; the callback then tells when it closes. */
    fun showInterstitial(activity: Activity, callback: AdCallback? = null): Boolean

    fun showBanner(activity: Activity, adContainer: ViewGroup) = showAd(activity, adContainer)

    fun destroyBanner(activity: Activity, adContainer: ViewGroup) = restoreAd(activity, adContainer)

    /** Refreshes the banner the container shows; a container left empty (no ad asked there) stays empty. */
    fun updateAd(fragment: Fragment, adContainer: ViewGroup) {
        if (adContainer.childCount > 0) fragment.activity?.let { showAd(it, adContainer) }
    }

    fun showInterstitialAd(activity: Activity, callback: AdCallback): Boolean = showInterstitial(activity, callback)
}
