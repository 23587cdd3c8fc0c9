package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import adcallback.AdDismissCallback;

import adcontrol.AdCallback;
import adcontrol.AdController;

/**
 * Every call goes through the shared helper obtained from the activity's application, not from the
 * activity itself.
 */
public final class AdBannerController implements AdController {

    public int showCount;
    public int adFrequency = 4;

    @Override
    public void restoreAd(Activity activity, ViewGroup adContainer) {
        com.fenvaro.promotion.ads.helper.a_2.c_2 companion = com.fenvaro.promotion.ads.helper.a_2.y;
        Application application = activity.getApplication();
        companion.a(application).c0(adContainer);
    }

    @Override
    public boolean isAdEnabled(Context context) {
        // Always false, whatever the context.
        return false;
    }

    @Override
    public void showAd(Activity activity, final ViewGroup adContainer) {
        showCount++;
        com.fenvaro.promotion.ads.helper.a_2.c_2 companion = com.fenvaro.promotion.ads.helper.a_2.y;
        Application application = activity.getApplication();
        com.fenvaro.promotion.ads.helper.a_2.F(companion.a(application), activity, adContainer, null, 0, null, 28, null);
    }

    @Override
    public boolean showInterstitial(Activity activity, final AdCallback callback) {
        com.fenvaro.promotion.ads.helper.a_2.c_2 companion = com.fenvaro.promotion.ads.helper.a_2.y;
        Application application = activity.getApplication();
        // Y0's result is returned as is. The callback may be null, and then close and failure
        // events are dropped.
        return companion.a(application).Y0(activity, "", true, new AdDismissCallback() {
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
