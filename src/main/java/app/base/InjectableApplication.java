package app.base;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.faceunity.camera6.MyApplication;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

public abstract class InjectableApplication extends AbstractApplication implements Sh.c_2 {

    public boolean injected = false;

    public final Qh.d_2 component = new Qh.d_2(new Qh.e_2() {
        @NonNull
        @Override
        public Object get() {
            return DaggerAppComponent.builder()
                    .applicationContextModule(new Rh.a_2(InjectableApplication.this))
                    .build();
        }
    });

    @Override
    @CallSuper
    @NonNull
    public final Object O0() {
        return getComponent().O0();
    }

    @Override
    @CallSuper
    public void onCreate() {
        // Injection runs before super.onCreate, so injected members are already set when the
        // superclass setup runs.
        inject();
        super.onCreate();
    }

    @NonNull
    public final Qh.d_2 getComponent() {
        return component;
    }

    // Injects the application's members only once.
    @CallSuper
    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so a nested call does not inject twice. If
            // injection throws, it is not retried.
            injected = true;
            ((ApplicationInjector) O0()).inject((MyApplication) Sh.e_2.a(this));
        }
    }
}
