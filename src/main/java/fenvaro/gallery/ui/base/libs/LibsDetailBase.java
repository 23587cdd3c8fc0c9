package fenvaro.gallery.ui.base.libs;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import fenvaro.gallery.ui.base.detail.BaseDetailActivity;

import gallerylibs.GalleryLibsDetailActivity_GeneratedInjector;

public abstract class LibsDetailBase extends BaseDetailActivity implements GeneratedComponentManagerHolder {

    /**
     * Set on the first inject() so injection runs once per instance however often it is reached.
     */
    public boolean injected = false;

    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    public LibsDetailBase() {
        initInjector();
    }

    private void initInjector() {
        // The callback passed here calls inject(), and the flag makes repeat calls do nothing.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(@NonNull Context context) {
                inject();
            }
        });
    }

    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            ((GalleryLibsDetailActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectGalleryLibsDetailActivity((GalleryLibsDetailActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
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
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /** Starts the gallery's one-time setup (album names, media repository) when it has not run. */
    public void showFallback() {
        gallery.ui.GalleryLauncher.Companion.obtainInstance().initialize(this, null);
    }
}
