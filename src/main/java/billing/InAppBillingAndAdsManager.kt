package billing

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import core.AppScope
import hd.filter.camera.R
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import vip.BillingManager

/**
 * The app's one entry to purchases and ads: whether the user is pro, the paywall, and the ads a
 * non-pro user sees (banner, native, interstitial, rewarded). Screens call it under the names
 * below; each of those does one of the core members' jobs.
 */
interface InAppBillingAndAdsManager {

    fun getProFlow(): StateFlow<Boolean>

    val isAdsEnabled: Boolean

    fun setProStatus(isPro: Boolean)

    val isPro: Boolean

    fun showProBilling(context: Context)

    fun refreshState()

    fun loadBanner(activity: Activity, adLayout: ViewGroup)

    fun release()

    fun showNativeAd(activity: Activity, adLayout: ViewGroup)

    /** Runs the callback after an interstitial (at once for a pro user or when none can show). */
    fun showInterstitial(activity: Activity, callback: () -> Unit)

    /** Pro users run the event; others get the pro tip, whose rewarded ad runs it. */
    fun showProTipOrAd(activity: FragmentActivity, titleRes: Int, showAd: Boolean, event: () -> Unit)

    /** Runs the action once a rewarded ad has been watched. */
    fun showInterstitialOrToast(activity: Activity, action: () -> Unit)

    // Pro state, as the screens ask for it.
    fun isAdFree(): Boolean = isPro

    fun isPremium(): Boolean = isPro

    fun isPurchased(): Boolean = isPro

    fun isUnlocked(): Boolean = isPro

    fun getBillingClient(): StateFlow<Boolean> = getProFlow()

    /** True hides the ad. */
    val adVisibility: StateFlow<Boolean>
        get() = getProFlow()

    // An interstitial before the action.
    fun showAdThen(activity: Activity, action: () -> Unit) = showInterstitial(activity, action)

    fun showAd(activity: Activity, action: () -> Unit) = showInterstitial(activity, action)

    fun runWithAd(activity: Activity, action: () -> Unit) = showInterstitial(activity, action)

    fun showInterstitialAd(activity: Activity, action: () -> Unit) = showInterstitial(activity, action)

    fun handleBack(activity: Activity, action: () -> Unit) = showInterstitial(activity, action)

    // The banner in a screen's ad container.
    fun attachBanner(activity: Activity, adLayout: ViewGroup) = loadBanner(activity, adLayout)

    fun detachBanner(activity: Activity, adLayout: ViewGroup) = adLayout.removeAllViews()

    fun attach(lifecycleOwner: LifecycleOwner, adContainer: ViewGroup) {
        if (lifecycleOwner is Activity) loadBanner(lifecycleOwner, adContainer)
    }

    fun detach(lifecycleOwner: LifecycleOwner, adContainer: ViewGroup) = adContainer.removeAllViews()

    // Pro content: the pro tip (subscribe, or watch an ad) before the action.
    fun showPaywall(activity: FragmentActivity, source: Int, showBilling: Boolean, event: () -> Unit) =
        showProTipOrAd(activity, source, showBilling, event)

    fun requestUnlock(activity: FragmentActivity, action: () -> Unit) =
        showProTipOrAd(activity, R.string.pro_unlock_title, true, action)

    fun runWithUnlock(activity: FragmentActivity, action: () -> Unit) =
        showProTipOrAd(activity, R.string.pro_unlock_title, true, action)

    fun runIfEntitled(activity: FragmentActivity, action: () -> Unit) =
        showProTipOrAd(activity, R.string.pro_unlock_title, true, action)

    fun showRewardAd(fragment: Fragment, showLoading: Boolean, action: () -> Unit) {
        fragment.activity?.let { showInterstitialOrToast(it, action) }
    }

    // The paywall.
    fun openProPurchase(activity: Activity) = showProBilling(activity)

    fun showBillingDialog(activity: Activity, callback: () -> Unit) {
        if (isPro) callback() else showProBilling(activity)
    }

    fun restorePurchases() {
        AppScope.get().launch { BillingManager.get().refresh() }
    }

    // Start-up.
    fun startBilling() = restorePurchases()

    fun initBilling() = restorePurchases()

    fun loadAds() = refreshState()

    fun initAds() = refreshState()
}
