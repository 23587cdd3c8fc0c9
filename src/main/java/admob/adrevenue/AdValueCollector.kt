/*
 * Attaches a paid-event listener to each ad format as it loads, so that every AdMob AdValue
 * becomes a Firebase "Ad_Impression_Revenue" event. USD amounts also feed several running totals
 * kept in SharedPreferences, and each total logs its own event when it crosses a fixed
 * micro-dollar limit. init must run first: it sets the context that the lazy preferences read,
 * then wires the ad builders and the activity lifecycle listener. Each paid event is handled on an
 * IO coroutine, and every read-add-write of preferences is serialized on this object's monitor.
 * The lifecycle listener counts app opens, and on the third open it reports the lifetime USD total
 * if that total exceeds 0.10 or 0.50.
 */
package admob.adrevenue

import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.rewarded.RewardedAd
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

object AdValueCollector {

    /**
     * Number of activities created but not yet destroyed. Only the lifecycle callbacks change it,
     * and they run on the main thread. Zero means no activity is alive, so the next creation
     * counts as a fresh open.
     */
    private var activeActivityCount: Int = 0
    /**
     * Limit in micro-dollars for the "Total_Ads_Revenue_001" bucket: 10000 is 0.01 USD. It is
     * public and mutable, and it is read under the lock on each USD event, so a change applies
     * from the next event.
     */
    var totalRevenueThreshold = 10000

    /**
     * Lazy, so the first access calls createPreferences, which reads the lateinit context. Any
     * access before init throws.
     */
    private val preferences: SharedPreferences by lazy {
        createPreferences()
    }
    private lateinit var context: Context
    /**
     * MainScope defaults to the main dispatcher, but each launch here overrides it with IO. The
     * scope is never cancelled, so work runs for the life of the process.
     */
    private val coroutineScope = MainScope()
    private val lifecycleCallbacks = ActivityLifecycleListener()

    fun init(context: Context) {
        // Must be assigned before anything can touch preferences. The listeners and callbacks
        // registered below are the only paths that do.
        this.context = context
        Log.d("AdmobAdValueCollect", "init: ")
        // Each registry call hands its builder in as the lambda receiver, so this is forwarded to
        // the matching configure method, which installs a listener once an ad of that type loads.
        AdManagerRegistry.adView { configureBannerAd(context, this) }
        AdManagerRegistry.appOpenAd { configureAppOpenAd(context, this) }
        AdManagerRegistry.interstitialAd { configureInterstitialAd(context, this) }
        AdManagerRegistry.rewardedAd { configureRewardedAd(context, this) }
        AdManagerRegistry.nativeAd { configureNativeAd(context, this) }
        // 注册回调监听
        val application = context.applicationContext as? Application
        application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * AdView exposes the listener as a property, while the other formats use a setter. The
     * response-info wrapper holds the ad itself, so responseInfo is read when a payment fires, not
     * when the ad loads.
     */
    fun configureBannerAd(context: Context, builder: AdManagerRegistry.AdBuilder<AdView>) = builder.onAdLoaded {
        it.onPaidEventListener = PaidEventReporter(context, "Banner", it.adUnitId, BannerResponseInfoSource(it))
    }

    fun configureAppOpenAd(context: Context, builder: AdManagerRegistry.AdBuilder<AppOpenAd>) = builder.onAdLoaded {
        configureAppOpenAdLoaded(context, it)
    }

    /**
     * Separate from the builder hook, so an ad obtained some other way can be wired directly.
     */
    fun configureAppOpenAdLoaded(context: Context, it: AppOpenAd) {
        it.setOnPaidEventListener(PaidEventReporter(context, "AppOpen", it.adUnitId, AppOpenResponseInfoSource(it)))
    }

    fun configureInterstitialAd(context: Context, builder: AdManagerRegistry.AdBuilder<InterstitialAd>) = builder.onAdLoaded {
        configureInterstitialAdLoaded(context, it)
    }

    fun configureInterstitialAdLoaded(context: Context, it: InterstitialAd) {
        it.setOnPaidEventListener(PaidEventReporter(context, "Interstitial", it.adUnitId, InterstitialResponseInfoSource(it)))
    }

    fun configureRewardedAd(context: Context, builder: AdManagerRegistry.AdBuilder<RewardedAd>) = builder.onAdLoaded {
        configureRewardedAdLoaded(context, it)
    }

    fun configureRewardedAdLoaded(context: Context, it: RewardedAd) {
        it.setOnPaidEventListener(PaidEventReporter(context, "Rewarded", it.adUnitId, RewardedResponseInfoSource(it)))
    }

    fun configureNativeAd(context: Context, builder: AdManagerRegistry.AdBuilder<NativeAd>) = builder.onAdLoaded {
        configureNativeAdLoaded(context, it)
    }

    fun configureNativeAdLoaded(context: Context, it: NativeAd) {
        // Native ads pass no ad unit id, so their events carry a null ad_unit_name.
        it.setOnPaidEventListener(PaidEventReporter(context, "Native", null, NativeResponseInfoSource(it)))
    }

    private fun createPreferences(): SharedPreferences {
        return context.getSharedPreferences("AdmobAdValueCollect", Context.MODE_PRIVATE)
    }

    /**
     * The listener for one ad. responseInfo is a function rather than a value, so the lookup is
     * deferred to payment time. All reporters share the collector's scope, preferences and lock.
     */
    class PaidEventReporter(val context: Context,
                            val adType: String,
                            val adUnitId: String?,
                            val responseInfo: () -> ResponseInfo?): OnPaidEventListener {

        override fun onPaidEvent(adValue: AdValue) {
            // Runs off the main thread. Impressions arriving close together can run in parallel on
            // the IO pool, which is why every preference update below takes the same lock.
            coroutineScope.launch(Dispatchers.IO) {

                val valueMicros = adValue.valueMicros
                val currencyCode = adValue.currencyCode
                // Converts micros to currency units. For example, 12500 micros gives 0.0125.
                val value = valueMicros / 1_000_000.0
                Log.d("AdmobAdValueCollect", "onPaidEvent: $currencyCode$value")
                //触发上报事件 event 起名为 "Ad_Impression_Revenue" 内容包含以下：

                val bundle1 = Bundle()
                bundle1.putDouble("value", value)
                bundle1.putString("currency", currencyCode)
                // Maps the AdValue precision constants 0 to 3 to readable names. Any other code is
                // logged as "Invalid".
                bundle1.putString(
                    "precisionType", when (adValue.precisionType) {
                        0 ->  "UNKNOWN"
                        1 -> "ESTIMATED"
                        2 -> "PUBLISHER_PROVIDED"
                        3 -> "PRECISE"
                        else -> "Invalid"
                    }
                )
                // May return null, and a null info leaves transaction_id and ad_source as null
                // entries in the bundle.
                val info = responseInfo.invoke()
                bundle1.putString("transaction_id", info?.responseId)
                bundle1.putString("ad_source", info?.loadedAdapterResponseInfo?.adSourceName)
                bundle1.putString("ad_format", adType)
                bundle1.putString("ad_unit_name", adUnitId)
                // Logged for every currency. Each bucket below only updates when the currency is
                // USD.
                FirebaseAnalytics.getInstance(context).logEvent("Ad_Impression_Revenue", bundle1)

                // Locking on the object makes the get, add and put atomic within the process.
                // apply updates the in-memory map at once, so the next reader sees the new value
                // even before the disk write. Trace: stored 8000 plus 3000 gives 11000, which is
                // at least 10000. The total resets to 0 and the event logs 0.011. The excess over
                // the limit is not carried into the next round.
                synchronized(AdValueCollector) {
                    if (currencyCode == "USD") {
                        // 从 SharedPreferences 加载之前的累计收益
                        var totalRevenueMicros = preferences.getLong("totalRevenueMicros", 0)

                        // 将本次收益累加到累计收益中
                        totalRevenueMicros += valueMicros

                        // 每累计达到 totalRevenueThreshold 微美元调用一次事件并重置累计收益
                        if (totalRevenueMicros >= totalRevenueThreshold) {
                            // 触发自定义事件
                            preferences.edit().putLong("totalRevenueMicros", 0L).apply()

                            val bundle = Bundle()
                            bundle.putDouble("value", totalRevenueMicros / 1_000_000.0)
                            bundle.putString("currency", "USD")
                            FirebaseAnalytics.getInstance(context).logEvent("Total_Ads_Revenue_001", bundle)
                        } else {
                            preferences.edit().putLong("totalRevenueMicros", totalRevenueMicros).apply()
                        }
                    }
                }

                // Lifetime USD total that is never reset. reportOpenTimeRevenue reads it after the
                // third app open.
                synchronized(AdValueCollector) {
                    if (currencyCode == "USD") {
                        val Ads_Revenue_All = preferences.getLong("Ads_Revenue_All", 0) + valueMicros
                        preferences.edit().putLong("Ads_Revenue_All", Ads_Revenue_All).apply()
                    }
                }

                // Same bucket pattern with a fixed limit of 10000 micros. Values below the limit
                // are stored, and reaching the limit resets to 0 and logs the whole sum. Trace:
                // 9000 plus 1500 gives 10500, so the bucket resets and logs 0.0105.
                synchronized(AdValueCollector) {
                    if (currencyCode == "USD") {
                        val Ads_Revenue = preferences.getLong("Ads_Revenue_Per001", 0) + valueMicros
                        if (Ads_Revenue < 10000) {
                            preferences.edit().putLong("Ads_Revenue_Per001", Ads_Revenue).apply()
                        } else {
                            preferences.edit().putLong("Ads_Revenue_Per001", 0L).apply()
                            val bundle = Bundle()
                            bundle.putDouble("value", Ads_Revenue / 1_000_000.0)
                            bundle.putString("currency", "USD")
                            FirebaseAnalytics.getInstance(context).logEvent("Ads_Revenue_Per001", bundle)
                        }
                    }
                }

                // Bucket with a 20000-micro limit (0.02 USD), following the same store-or-reset
                // rule.
                synchronized(AdValueCollector) {
                    if (currencyCode == "USD") {
                        val Ads_Revenue = preferences.getLong("Ads_Revenue_Per002", 0) + valueMicros
                        if (Ads_Revenue < 20000) {
                            preferences.edit().putLong("Ads_Revenue_Per002", Ads_Revenue).apply()
                        } else {
                            preferences.edit().putLong("Ads_Revenue_Per002", 0L).apply()
                            val bundle = Bundle()
                            bundle.putDouble("value", Ads_Revenue / 1_000_000.0)
                            bundle.putString("currency", "USD")
                            FirebaseAnalytics.getInstance(context).logEvent("Ads_Revenue_Per002", bundle)
                        }
                    }
                }

                // Bucket with a 30000-micro limit (0.03 USD).
                synchronized(AdValueCollector) {
                    if (currencyCode == "USD") {
                        val Ads_Revenue = preferences.getLong("Ads_Revenue_Per003", 0) + valueMicros
                        if (Ads_Revenue < 30000) {
                            preferences.edit().putLong("Ads_Revenue_Per003", Ads_Revenue).apply()
                        } else {
                            preferences.edit().putLong("Ads_Revenue_Per003", 0L).apply()
                            val bundle = Bundle()
                            bundle.putDouble("value", Ads_Revenue / 1_000_000.0)
                            bundle.putString("currency", "USD")
                            FirebaseAnalytics.getInstance(context).logEvent("Ads_Revenue_Per003", bundle)
                        }
                    }
                }

                // Bucket with a 50000-micro limit (0.05 USD).
                synchronized(AdValueCollector) {
                    if (currencyCode == "USD") {
                        val Ads_Revenue = preferences.getLong("Ads_Revenue_Per005", 0) + valueMicros
                        if (Ads_Revenue < 50000) {
                            preferences.edit().putLong("Ads_Revenue_Per005", Ads_Revenue).apply()
                        } else {
                            preferences.edit().putLong("Ads_Revenue_Per005", 0L).apply()
                            val bundle = Bundle()
                            bundle.putDouble("value", Ads_Revenue / 1_000_000.0)
                            bundle.putString("currency", "USD")
                            FirebaseAnalytics.getInstance(context).logEvent("Ads_Revenue_Per005", bundle)
                        }
                    }
                }

                // Bucket with a 100000-micro limit (0.10 USD).
                synchronized(AdValueCollector) {
                    if (currencyCode == "USD") {
                        val Ads_Revenue = preferences.getLong("Ads_Revenue_Per010", 0) + valueMicros
                        if (Ads_Revenue < 100000) {
                            preferences.edit().putLong("Ads_Revenue_Per010", Ads_Revenue).apply()
                        } else {
                            preferences.edit().putLong("Ads_Revenue_Per010", 0L).apply()
                            val bundle = Bundle()
                            bundle.putDouble("value", Ads_Revenue / 1_000_000.0)
                            bundle.putString("currency", "USD")
                            FirebaseAnalytics.getInstance(context).logEvent("Ads_Revenue_Per010", bundle)
                        }
                    }
                }

                // Bucket with a 500000-micro limit (0.50 USD). A single large payment can trip
                // several buckets in the same call.
                synchronized(AdValueCollector) {
                    if (currencyCode == "USD") {
                        val Ads_Revenue = preferences.getLong("Ads_Revenue_Per050", 0) + valueMicros
                        if (Ads_Revenue < 500000) {
                            preferences.edit().putLong("Ads_Revenue_Per050", Ads_Revenue).apply()
                        } else {
                            preferences.edit().putLong("Ads_Revenue_Per050", 0L).apply()
                            val bundle = Bundle()
                            bundle.putDouble("value", Ads_Revenue / 1_000_000.0)
                            bundle.putString("currency", "USD")
                            FirebaseAnalytics.getInstance(context).logEvent("Ads_Revenue_Per050", bundle)
                        }
                    }
                }

            }
        }
    }


    /**
     * Each of these wrappers reads the ad's current responseInfo on every call. This lets
     * PaidEventReporter take one function type for every ad format.
     */
    private class BannerResponseInfoSource(private val ad: AdView): () -> ResponseInfo? {

        override fun invoke(): ResponseInfo? {
            return ad.responseInfo
        }

    }

    private class AppOpenResponseInfoSource(private val ad: AppOpenAd): () -> ResponseInfo? {

        override fun invoke(): ResponseInfo? {
            return ad.responseInfo
        }

    }

    private class InterstitialResponseInfoSource(private val ad: InterstitialAd): () -> ResponseInfo? {

        override fun invoke(): ResponseInfo? {
            return ad.responseInfo
        }

    }

    private class RewardedResponseInfoSource(private val ad: RewardedAd): () -> ResponseInfo? {

        override fun invoke(): ResponseInfo? {
            return ad.responseInfo
        }

    }

    private class NativeResponseInfoSource(private val ad: NativeAd): () -> ResponseInfo? {

        override fun invoke(): ResponseInfo? {
            return ad.responseInfo
        }

    }

    /**
     * Waits 30 seconds on the caller's IO coroutine, then checks the lifetime total under the
     * lock. Both checks are strict and independent: 600000 micros logs both events with value 0.6,
     * while exactly 100000 logs neither. The time argument becomes part of the event names.
     */
    private suspend fun reportOpenTimeRevenue(time:Int) {
        delay(30.seconds)
        synchronized(AdValueCollector) {
            val Ads_Revenue_All = preferences.getLong("Ads_Revenue_All", 0)
            if (Ads_Revenue_All > 100000L) {
                val bundle = Bundle()
                bundle.putDouble("value", Ads_Revenue_All / 1_000_000.0)
                bundle.putString("currency", "USD")
                FirebaseAnalytics.getInstance(context).logEvent("Ads_Revenue_OpenTime${time}_above010", bundle)
            }

            if (Ads_Revenue_All > 500000L) {
                val bundle = Bundle()
                bundle.putDouble("value", Ads_Revenue_All / 1_000_000.0)
                bundle.putString("currency", "USD")
                FirebaseAnalytics.getInstance(context).logEvent("Ads_Revenue_OpenTime${time}_above050", bundle)
            }
        }

    }

    private fun countAppOpens() {

        coroutineScope.launch(Dispatchers.IO) {

            // Increments the persisted open counter. Only the main-thread creation callback calls
            // this method, one launch per counted open.
            val appOpenCount = preferences.getInt("AppOpenTime", 0) + 1

            preferences.edit().putInt("AppOpenTime", appOpenCount).apply()

            // Only the third open triggers a report, so later opens just keep incrementing the
            // counter.
            when(appOpenCount) {
                3 -> {
                    reportOpenTimeRevenue(appOpenCount)
                }
            }
        }
    }

    // 自定义 Activity 生命周期监听器
    private class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
        /**
         * Set when an activity is destroyed because its configuration is changing. The recreated
         * activity then does not count as a new open.
         */
        private var recreating = false

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Trace for a rotation with one activity: destroy brings the count to 0 and sets
            // recreating to true. The following create sees count 0 but recreating true, so it
            // skips counting, clears the flag and brings the count back to 1. Backgrounding with
            // activities still alive never reaches zero, so it does not count either.
            if (activeActivityCount == 0 && !recreating) {
                // 第一个 Activity 打开，回到前台
                countAppOpens()
            }
            recreating = false
            activeActivityCount++
        }

        override fun onActivityDestroyed(activity: Activity) {
            activeActivityCount--
            recreating = activity.isChangingConfigurations
        }

        // 以下方法留空即可
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
