/*
 * Base for the selection detail activity that hands itself to the Hilt-generated component once a
 * context is available. The component is cast to SelectDetailListener, and onDetailRequested
 * receives this activity as SelectDetailActivity, only on the first call of inject.
 */
package fenvaro.gallery.ui.base.select;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import fenvaro.gallery.ui.base.detail.BaseDetailActivity;

import app.gallery.select.SelectDetailListener;

public abstract class SelectDetailBase extends BaseDetailActivity {
    public boolean injected = false;

    public SelectDetailBase() {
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
            // Set before the call, so a second context event or a re-entrant call cannot inject
            // twice.
            injected = true;
            ((SelectDetailListener) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .onDetailRequested((SelectDetailActivity) UnsafeCasts.unsafeCast(this));
        }
    }

}
