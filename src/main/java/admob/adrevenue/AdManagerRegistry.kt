package admob.adrevenue

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * Whoever wants to hear of each ad that loads (the ad revenue reporting): each listener gets the
 * loaded ad. adView, appOpenAd, interstitialAd, rewardedAd and nativeAd hear of the ads of one
 * format only, through the onAdLoaded actions their builder collects.
 */
class AdManagerRegistry private constructor() {
    val listeners = mutableListOf<(Any) -> Unit>()

    class AdBuilder<T : Any> internal constructor(private val format: Class<T>) {
        private val loadedActions = mutableListOf<(T) -> Unit>()

        fun onAdLoaded(action: (T) -> Unit) {
            loadedActions += action
        }

        internal fun loaded(ad: Any) {
            if (format.isInstance(ad)) loadedActions.forEach { it(format.cast(ad)) }
        }
    }

    companion object {
        private val instance = AdManagerRegistry()

        @JvmStatic
        fun get(): AdManagerRegistry = instance

        fun adView(block: AdBuilder<AdView>.() -> Unit) = register(AdView::class.java, block)

        fun appOpenAd(block: AdBuilder<AppOpenAd>.() -> Unit) = register(AppOpenAd::class.java, block)

        fun interstitialAd(block: AdBuilder<InterstitialAd>.() -> Unit) = register(InterstitialAd::class.java, block)

        fun rewardedAd(block: AdBuilder<RewardedAd>.() -> Unit) = register(RewardedAd::class.java, block)

        fun nativeAd(block: AdBuilder<NativeAd>.() -> Unit) = register(NativeAd::class.java, block)

        private fun <T : Any> register(format: Class<T>, block: AdBuilder<T>.() -> Unit) {
            val builder = AdBuilder(format).apply(block)
            instance.listeners += { builder.loaded(it) }
        }
    }
}
