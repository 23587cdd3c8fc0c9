/*
 * Connects the app's billing-and-ads interface to a shared VIP status manager and an ad helper.
 * The pro state is held in a MutableStateFlow that starts from the manager's isVip value and
 * changes through setProStatus, which also passes each value to GiftUtils. The banner, native and
 * interstitial methods check isPro first, so pro users skip those ads and their callbacks run at
 * once. For non-pro users, showProTipOrAd shows a subscription dialog whose continue path leads to
 * a rewarded ad, and the gated action runs from that ad's click callback.
 */
package promo

import adcallback.AdDismissCallback
import adcallback.BannerAdCallback
import admodel.AdResult
import billing.InAppBillingAndAdsManager
import analytics.EventLogger
import android.app.Activity
import android.content.Context
import android.util.Pair
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.base.StringIds
import app.checksum.StringResources
import app.prompt.SubscriptionDialogFragment
import com.fenvaro.promotion.ads.helper.AdsHelper
import fenvaro.iab.lib.vip.activity.KuxunVipBillingActivity
import gift.GiftUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import vip.VipStatusManager

class PromotionAds(val context: Context) : InAppBillingAndAdsManager, VipStatusManager.Listener {

    /**
     * Registration happens while this property initializes, so the shared manager holds a
     * reference to this object from construction on.
     */
    private val adManager: VipStatusManager = VipStatusManager.getInstance().apply { addListener(this@PromotionAds) }
    /**
     * Starts from the manager's VIP state at construction, and setProStatus updates it afterwards.
     */
    private val proState: MutableStateFlow<Boolean> = MutableStateFlow(adManager.isVip())
    private val _isPro: StateFlow<Boolean> = proState

    override fun getProFlow(): StateFlow<Boolean> {
        return _isPro
    }

    override val isAdsEnabled: Boolean = true

    override fun setProStatus(isPro: Boolean) {
        // The emit is dispatched to the main thread in a new scope, so isPro may still hold the
        // old value when this call returns.
        CoroutineScope(Dispatchers.Main).launch {
            proState.emit(isPro)
            GiftUtils.updateVipState(
                context,
                isPro
            )
        }
    }

    override val isPro: Boolean
        get() = proState.value

    override fun showProBilling(context: Context) {
        KuxunVipBillingActivity.Launcher(context).withExtra(StringIds.billingPage).start()
    }

    override fun refreshState() {
        // Sends the cached flow value to GiftUtils without asking the VIP manager again.
        GiftUtils.updateVipState(context, isPro)
    }

    override fun loadBanner(activity: Activity, adLayout: ViewGroup) {
        // Cleared before the pro check, so a pro user ends up with an empty container.
        adLayout.removeAllViews()
        if (!isPro) {
            // Load results are only logged, and neither callback touches the layout.
            AdsHelper.Companion.getInstance(activity.application).showBannerAd(activity, adLayout, "", -1, object : BannerAdCallback<AdResult> {
                override fun onAdLoaded(result: AdResult) {
                    EventLogger.logEvent(activity, "ad", Pair("ad_success", "ad_adaptive_banner"))
                }

                override fun onAdError(errorMsg: String) {
                    EventLogger.logEvent(activity, "ad", Pair("ad_fail", "ad_adaptive_banner"))
                }

            })
        }
    }

    override fun release() {

    }

    override fun showNativeAd(activity: Activity, adLayout: ViewGroup) {
        if (!isPro) {
            AdsHelper.Companion.getInstance(activity.application).showNativeAd(adLayout)
        }
    }

    override fun showInterstitial(activity: Activity, callback: () -> Unit) {
        if (!isPro) {
            val application = activity.application
            if (application != null) {
                val showAd = AdsHelper.Companion.getInstance(application).showInterstitialAd(activity, "", true, object : AdDismissCallback {
                    override fun onAdClicked() {
                    }

                    override fun onAdClosed() {
                        callback.invoke()
                        EventLogger.logEvent(activity, "ad", Pair("ad_success", "ad_interstitial"))
                    }
                })
                // A false result means no ad was shown, so the callback runs here and not from
                // onAdClosed. Either way it runs once.
                if (!showAd) {
                    callback.invoke()
                    EventLogger.logEvent(activity, "ad", Pair("ad_fail", "ad_interstitial"))
                }
            }
        } else {
            callback.invoke()
        }
    }

    override fun showProTipOrAd(activity: FragmentActivity, titleRes: Int, showAd: Boolean, event: () -> Unit) {
        // Non-pro users get the subscription tip first; otherwise an ad may stand before the action.
        if (isAdsEnabled && !isPro) {
            // The first dialog callback opens billing without running event. The second continues
            // to the rewarded-ad path.
            val dialog = SubscriptionDialogFragment()
            dialog.show(
                activity.supportFragmentManager,
                "ProSelectedTip",
                { showProSubscription(activity) },
                { proceedAfterTip(activity, event) },
                titleRes
            )
        } else if (showAd && !isPro) {
            showInterstitialOrToast(activity, event)
        } else {
            event.invoke()
        }
    }

    private fun showProSubscription(activity: FragmentActivity) {
        EventLogger.logEvent(activity, "pro", Pair("pro_click", "pro_subscription_click"))
        KuxunVipBillingActivity.Launcher(activity).withExtra(StringIds.billingPage).start()
    }

    private fun proceedAfterTip(activity: FragmentActivity, action: () -> Unit) {
        showInterstitialOrToast(activity, action)
    }

    /**
     * Does not check isPro. When the rewarded ad cannot be shown, the user gets a toast and action
     * does not run.
     */
    override fun showInterstitialOrToast(activity: Activity, action: () -> Unit) {
        val application = activity.application
        if (application != null) {
            val showAd =
                AdsHelper.Companion.getInstance(application).showRewardedAd(activity, "", true, object : AdDismissCallback {
                    override fun onAdClosed() {}

                    // The action runs only when the ad is clicked. Because onAdClosed is empty,
                    // closing the ad without a click leaves the action unrun.
                    override fun onAdClicked() {
                        EventLogger.logEvent(activity, "pro", Pair("pro_click", "pro_ad_click"))
                        action.invoke()
                    }
                })
            if (!showAd) {
                Toast.makeText(activity, StringResources.adNotReady, Toast.LENGTH_SHORT).show()
            }
        }
    }

}
