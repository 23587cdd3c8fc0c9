/*
 * Injects GalleryDetailActivity from the activity's Hilt component once a context becomes
 * available. The listener is registered in the constructor, so it is in place before onCreate
 * dispatches context availability. The injected flag keeps repeated callbacks from injecting
 * again.
 */
package fenvaro.gallery.ui.base.detail;

import core.GalleryDetailActivityComponent;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract public class GalleryDetailActivityBase extends BaseDetailActivity {

    public boolean injected = false;

    public GalleryDetailActivityBase() {
        registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public void inject(){
        if(!injected){
            injected = true;
            ((GalleryDetailActivityComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .inject((GalleryDetailActivity) UnsafeCasts.unsafeCast(this));
        }
    }

}
