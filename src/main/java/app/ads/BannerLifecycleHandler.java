package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import slideshow.SlideshowCallback;

/**
 * Connects the banner to the slideshow lifecycle through the application-wide ads helper.
 */
public final class BannerLifecycleHandler implements SlideshowCallback {
    @Override
    public void onCreate(WeakReference reference, Bundle bundle) {
        // onCreate and onSaveInstanceState only delegate to the interface's default
        // implementations.
        SlideshowCallback.DefaultImpls.onCreate(this, reference, bundle);
    }

    @Override
    public boolean onStart() {
        // Always false.
        return false;
    }

    @Override
    public void onSaveInstanceState(WeakReference reference, Bundle bundle) {
        SlideshowCallback.DefaultImpls.onSaveInstanceState(this, reference, bundle);
    }

    @Override
    public void onEnter(Activity activity, ViewGroup adContainer) {
        com.fenvaro.promotion.ads.helper.a_2.c_2 companion = com.fenvaro.promotion.ads.helper.a_2.y;
        Application application = activity.getApplication();
        companion.a(application).n0(adContainer);
    }

    @Override
    public void onExit(Activity activity, ViewGroup adContainer) {
        com.fenvaro.promotion.ads.helper.a_2.c_2 companion = com.fenvaro.promotion.ads.helper.a_2.y;
        Application application = activity.getApplication();
        com.fenvaro.promotion.ads.helper.a_2 adsHelper = companion.a(application);
        Application application2 = activity.getApplication();
        com.fenvaro.promotion.ads.helper.a_2.a0(adsHelper, application2, adContainer, null, 0, false, null, 60, null);
    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
