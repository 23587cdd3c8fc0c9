/*
 * Base Application that owns a Hilt component manager and injects its own members from that
 * component at the start of onCreate. inject() casts the component to ApplicationInjector and this
 * object to MyApplication, so either cast fails with ClassCastException if the runtime types don't
 * match.
 */
package app.base;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.faceunity.camera6.MyApplication;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableApplication extends AbstractApplication implements GeneratedComponentManagerHolder {

    public boolean injected = false;

    /**
     * Hilt's ApplicationComponentManager calls this supplier when the component is first requested
     * and keeps the result, so one component built around this application serves the whole
     * process.
     */
    public final ApplicationComponentManager component = new ApplicationComponentManager(new ComponentSupplier() {
        @NonNull
        @Override
        public Object get() {
            return DaggerAppComponent.builder()
                    .applicationContextModule(new ApplicationContextModule(InjectableApplication.this))
                    .build();
        }
    });

    @Override
    @CallSuper
    @NonNull
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    @CallSuper
    public void onCreate() {
        // Injecting first means that fields filled by the component are already set when the
        // superclass's onCreate runs.
        inject();
        super.onCreate();
    }

    @NonNull
    public final ApplicationComponentManager componentManager() {
        return component;
    }

    // Injects the application's members only once.
    @CallSuper
    public void inject() {
        if (!injected) {
            injected = true;
            ((ApplicationInjector) generatedComponent()).inject((MyApplication) UnsafeCasts.unsafeCast(this));
        }
    }
}
