/*
 * Hosts the detail screen. onCreate builds the detail fragment through createDetailFragment,
 * configures ads and the immersive window, and records which fragment opened the screen. Leaving
 * goes through finishAfterTransition, which sets a result carrying the current item. A back press
 * may first show an interstitial ad, and either its closing or the next onResume completes that
 * finish. Lifecycle callbacks post DetailDestroyEvent, PauseEvent and RestartEvent on the default
 * EventBus; the shared PlayerManager is initialised in onCreate and released in finish, and the
 * class also supplies the Hilt activity component and view model factory.
 */
package fenvaro.gallery.ui.base.detail;

import ads.AdCallback;
import ads.AdController;

import gallery.ui.IdRes;
import gallery.ui.LayoutRes;

import gallery.ui.BaseGalleryActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import app.gallery.util.FragmentUtilsKt;
import app.util2.ThemeHelper;
import app.version.AndroidVersion;

import fenvaro.gallery.data.structure.bean.MediaItem;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import events.DetailDestroyEvent;
import events.PauseEvent;
import events.RestartEvent;

/**
 *  Base detail page
 *
 *  Its subclasses are Hilt activities: it holds the activity's component, which they inject from,
 *  and the Hilt view model factory.
 */
abstract public class BaseDetailActivity extends BaseGalleryActivity implements GeneratedComponentManagerHolder {

    /**
     * Set in onCreate; getDetailFragment throws if it is read before then.
     */
    public BaseDetailFragment detailFragment;
    /**
     * Value of "args-from-fragment" from the launching intent. When it is null, the result is
     * cancelled and there is no return transition.
     */
    public String sourceFragment;
    public AdController adController;
    /**
     * True when onCreate ran with saved state; such a screen finishes without the return
     * transition.
     */
    public boolean restored;
    /**
     * True between onSaveInstanceState and the next onResume, and passed on in DetailDestroyEvent.
     */
    public boolean savedState;
    /**
     * True while an interstitial ad shown on back press is pending. It is saved across recreation
     * so that the finish still happens.
     */
    public boolean showInterstitialAd;

    /**
     * Obtained when the activity is constructed; onCreate initialises it later.
     */
    public final PlayerManager playerManager = PlayerManager.companion.obtain();


    @Override
    public void finish() {
        playerManager.release();
        super.finish();
    }

    @Override
    public void finishAfterTransition() {
        MediaItem mediaItem = getDetailFragment().getCurrentMediaItem();
        Intent intent = new Intent();
        // If either value is missing, the result is RESULT_CANCELED with an empty intent.
        if (mediaItem == null || sourceFragment == null) {
            // Set the result as canceled
            setResult(Activity.RESULT_CANCELED, intent);
        } else {
            // Put the current item in the result
            intent.putExtra("key-result-shared", mediaItem);
            if (sourceFragment != null)
                intent.putExtra("args-from-fragment", sourceFragment);
            setResult(Activity.RESULT_OK, intent);
        }

        // Hook before closing
        onPrepareFinish();

        // A restored activity, or one not opened from a fragment, closes with no animation at all,
        // because overridePendingTransition(0, 0) runs before finish.
        if (sourceFragment != null && !restored) {
            // Opened from a fragment and not restored: close with transition animation
            super.finishAfterTransition();
        }else {
            // Otherwise close without transition animation
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    public void onBackPressed(){
        // The controller returns whether it showed the ad. If it did, finishing waits for
        // onAdClosed or onResume.
        showInterstitialAd = getAdController().showInterstitialAd(this, new AdCallback() {
            @Override
            public void onAdClosed() {
                // Checking and clearing the flag prevents a second finish when onResume has
                // already handled it.
                if (showInterstitialAd) {
                    showInterstitialAd = false;
                    finishAfterTransition();
                }
            }

            @Override
            public void onAdShown() {
                AdCallback.DefaultImpls.onAdShown(this);
            }
        });

        if (!showInterstitialAd) {
            // Without an ad, subclasses still get the finish hook before the default back
            // handling.
            onPrepareFinish();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean shouldShowAds = shouldShowAds();
        // Runs before super.onCreate, so the ad setup comes before fragment and view creation.
        configureAds(shouldShowAds);
        if (savedInstanceState != null) {
            // Drops the saved fragment state before super.onCreate reads the bundle, so the
            // fragment manager does not rebuild the saved fragments from it.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        playerManager.initialize(this);
        setContentView(LayoutRes.activityDetail);
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            // Get fragment information passed from source
            sourceFragment = extras.getString("args-from-fragment");
        }
        // extras may be null here, and createDetailFragment receives it as it is.
        BaseDetailFragment detailFragment = createDetailFragment(extras);
        detailFragment.setArguments(getIntent().getExtras());
        setDetailFragment(detailFragment);

        if (savedInstanceState != null) {
            // Any BaseDetailFragment the fragment manager already holds replaces the reference to
            // the new one; if there are several, the last match wins.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BaseDetailFragment) {
                    setDetailFragment((BaseDetailFragment) fragment);
                }
            }
        }
        FragmentUtilsKt.applyImmersiveWindow$default(
                this,
                shouldShowAds,
                (AndroidVersion.checks.getVersion() == 5 || AndroidVersion.checks.getVersion() == 4) ? 0 : Integer.MAX_VALUE,
                isFullScreen(),
                false,
                0,
                24,
                null
        );

        restored = savedInstanceState != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells listeners which fragment launched this screen and whether its state was saved.
        EventBus.getDefault().post(new DetailDestroyEvent(sourceFragment, savedState));
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().post(new PauseEvent());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        EventBus.getDefault().post(new RestartEvent());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(savedInstanceState, "savedInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        this.showInterstitialAd = savedInstanceState.getBoolean("key-show-interstitial-ad");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared on resume, so a destroy after a normal return reports that no state was saved.
        savedState = false;

        // Covers an ad closed while the activity was paused or recreated: the pending back press
        // finishes as soon as the screen resumes.
        if (showInterstitialAd) {
            showInterstitialAd = false;
            finishAfterTransition();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        outState.putBoolean("key-show-interstitial-ad", this.showInterstitialAd);
        savedState = true;
    }

    public final BaseDetailFragment getDetailFragment() {
        BaseDetailFragment detailFragment = this.detailFragment;
        if (detailFragment != null) {
            return detailFragment;
        } else {
            // Throws, so the return below is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("mDetailFragment");
            return null;
        }
    }

    public final AdController getAdController() {
        AdController adController = this.adController;
        if (adController != null) {
            return adController;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mIAdController");
            return null;
        }
    }

    public boolean shouldShowAds() {
        // Ads are shown exactly when the theme helper reports dark mode.
        return ThemeHelper.Companion.getInstance(this).isDarkMode();
    }

    public final void setDetailFragment(BaseDetailFragment baseDetailFragment) {
        Intrinsics.checkNotNullParameter(baseDetailFragment, "<set-?>");
        this.detailFragment = baseDetailFragment;
    }

    public abstract BaseDetailFragment createDetailFragment(Bundle bundle);

    public void onPrepareFinish() {

    }

    /**
     * Requires detailFragment to be set. commit() runs asynchronously and throws if called after
     * onSaveInstanceState.
     */
    public final void showDetailFragment() {
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(IdRes.detailContainer, getDetailFragment());
        fragmentTransaction.commit();
    }

    public abstract void configureAds(boolean shouldShowAds);

    public abstract void inject();

    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the volatile field lets the fast path skip the lock, and the
        // second check under the lock stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that Hilt view models receive their dependencies.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
