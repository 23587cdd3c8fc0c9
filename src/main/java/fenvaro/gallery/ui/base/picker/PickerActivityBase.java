/*
 * Injects the picker activity once, through the activity component of an ActivityComponentManager
 * created on first use behind a double-checked lock. The injection is triggered by a
 * context-available listener registered in the constructor. The same manager supplies
 * generatedComponent(), and the default view model factory wraps the superclass factory with
 * Hilt's.
 */
package fenvaro.gallery.ui.base.picker;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of the album picker: holds the activity's component, which the picker's Hilt media
 * grid (MediaPickerFragment) is built from, and the Hilt view model factory.
 */
public abstract class PickerActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {

    /**
     * Guards inject(), so a second context-available callback or a subclass calling inject()
     * itself does not inject twice.
     */
    private boolean injected = false;
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    public PickerActivityBase() {
        // Registered in the constructor so injection runs as soon as the context arrives, early in
        // the activity's creation, and injected fields are set before later lifecycle code uses
        // them.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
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

    protected void inject() {
        if (!injected) {
            injected = true;
            ((GalleryPickerActivity_GeneratedInjector) generatedComponent())
                    .injectGalleryPickerActivity((GalleryPickerActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
