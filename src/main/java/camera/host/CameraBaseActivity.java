/*
 * Base activity that wires Hilt injection into the camera screen. The component manager is created
 * lazily under double-checked locking on componentLock. The constructor registers a
 * context-available listener, which fires during super.onCreate and passes this activity, cast to
 * Camera6MainActivity, to the generated component once. onCreate then binds the
 * SavedStateHandleHolder when the application is a GeneratedComponentManager, and onDestroy clears
 * it.
 */
package camera.host;

import app.camera.BaseLocaleActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.faceunity.camera6.view.Camera6MainActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * 组合了 {@link BaseLocaleActivity} 的基类。
 */
public abstract class CameraBaseActivity extends BaseLocaleActivity implements GeneratedComponentManagerHolder {

    /**
     * volatile, so the unsynchronized first read in componentManager sees a fully built manager.
     */
    public volatile ActivityComponentManager componentHolder;
    public final Object componentLock = new Object();
    public SavedStateHandleHolder componentHandle;
    public boolean readyNotified = false;

    public CameraBaseActivity() {
        super();
        registerOnCreatedListener();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so that view models are created through Hilt's activity
        // factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager componentManager() {
        if (componentHolder == null) {
            synchronized (componentLock) {
                if (componentHolder == null) {
                    componentHolder = createComponentManager();
                }
            }
        }
        return componentHolder;
    }

    /**
     * 创建该 activity 使用的组件管理器，子类可覆盖。
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    private void registerOnCreatedListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                notifyReady();
            }
        });
    }

    /**
     * 仅在首次调用时把 activity 交给生成的组件
     */
    public void notifyReady() {
        if (!readyNotified) {
            // Set before the component call, so a reentrant call skips injection. The cast throws
            // ClassCastException unless this object is a Camera6MainActivity.
            readyNotified = true;
            ((CameraReadyListener) generatedComponent()).onCameraReady((Camera6MainActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupComponent();
    }

    private void setupComponent() {
        // Otherwise componentHandle stays null, and onDestroy skips clearing it.
        if (getApplication() instanceof GeneratedComponentManager) {
            componentHandle = componentManager().getSavedStateHandleHolder();
            // An invalid holder is given the default view-model creation extras before use.
            if (componentHandle.isInvalid()) {
                componentHandle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (componentHandle != null) {
            componentHandle.clear();
        }
    }
}
