/*
 * Routes banner and interstitial ad requests to the AdsHelper instance that
 * AdsHelper.Companion.getInstance returns for the calling activity's Application. restoreAd
 * releases whatever banner sits in the given container. showAd counts the call, then asks for a
 * banner with an empty string, zero and null as its extra arguments. showInterstitial forwards
 * close and failure events to an optional AdCallback. isAdEnabled reports false whatever context
 * it gets.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import adcallback.AdDismissCallback;

import ads.AdCallback;
import ads.AdController;

import com.fenvaro.promotion.ads.helper.AdsHelper;

public final class AdBannerController implements AdController {

    /**
     * Incremented once per showAd call; nothing in this class resets it.
     */
    public int showCount;
    public int adFrequency = 4;

    @Override
    public void restoreAd(Activity activity, ViewGroup adContainer) {
        AdsHelper.Companion companion = AdsHelper.Companion;
        Application application = activity.getApplication();
        companion.getInstance(application).releaseBannerAd(adContainer);
    }

    @Override
    public boolean isAdEnabled(Context context) {
        return false;
    }

    @Override
    public void showAd(Activity activity, final ViewGroup adContainer) {
        // The count goes up before the banner request, so it rises even if that request fails or
        // throws.
        showCount++;
        AdsHelper.Companion companion = AdsHelper.Companion;
        Application application = activity.getApplication();
        companion.getInstance(application).showBannerAd(activity, adContainer, "", 0, null);
    }

    @Override
    public boolean showInterstitial(Activity activity, final AdCallback callback) {
        AdsHelper.Companion companion = AdsHelper.Companion;
        Application application = activity.getApplication();
        // showInterstitialAd's result is returned as is. The callback may be null, and then close and failure
        // events are dropped.
        return companion.getInstance(application).showInterstitialAd(activity, "", true, new AdDismissCallback() {
            @Override
            public void onAdClosed() {
                if (callback != null) {
                    callback.onAdClosed();
                }
            }

            @Override
            public void onAdFailed() {
                if (callback != null) {
                    callback.onAdFailed();
                }
            }
        });
    }
}
