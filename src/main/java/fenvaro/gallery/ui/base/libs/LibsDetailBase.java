/*
 * Base for the libs detail activity that injects its dependencies through the Hilt-generated
 * component. The constructor registers a context-available listener, so inject runs as soon as the
 * activity has a context. The injected flag turns every later call into a no-op.
 */
package fenvaro.gallery.ui.base.libs;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import fenvaro.gallery.ui.base.detail.BaseDetailActivity;

import gallerylibs.GalleryLibsDetailActivity_GeneratedInjector;

public abstract class LibsDetailBase extends BaseDetailActivity {

    public boolean injected = false;

    /**
     * Runs in the constructor, so the listener is in place before the activity receives its
     * context.
     */
    public LibsDetailBase() {
        initInjector();
    }

    private void initInjector() {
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

    /** Starts the gallery's one-time setup (album names, media repository) when it has not run. */
    public void showFallback() {
        gallery.ui.GalleryLauncher.Companion.obtainInstance().initialize(this, null);
    }
}
