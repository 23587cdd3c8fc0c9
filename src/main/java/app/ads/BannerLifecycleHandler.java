/*
 * Implements SlideshowCallback so that a banner is released from its container on onEnter and
 * loaded into it again on onExit, both through the AdsHelper instance for the activity's
 * Application. onCreate and onSaveState defer to the SlideshowCallback.Defaults helpers, isActive
 * reports false, and onDestroy does nothing.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import slideshow.SlideshowCallback;

public final class BannerLifecycleHandler implements SlideshowCallback {
    @Override
    public void onCreate(WeakReference reference, Bundle bundle) {
        SlideshowCallback.Defaults.onCreateDefault(this, reference, bundle);
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void onSaveState(WeakReference reference, Bundle bundle) {
        SlideshowCallback.Defaults.onSaveDefault(this, reference, bundle);
    }

    @Override
    public void onEnter(Activity activity, ViewGroup adContainer) {
        Application application = activity.getApplication();
        com.fenvaro.promotion.ads.helper.AdsHelper.Companion.getInstance(application).releaseBannerAd(adContainer);
    }

    @Override
    public void onExit(Activity activity, ViewGroup adContainer) {
        Application application = activity.getApplication();
        com.fenvaro.promotion.ads.helper.AdsHelper adsHelper = com.fenvaro.promotion.ads.helper.AdsHelper.Companion.getInstance(application);
        // Loads with the Application, not the Activity, as the context argument, and passes null
        // as the last argument.
        adsHelper.loadBannerAd(application, adContainer, null);
    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
