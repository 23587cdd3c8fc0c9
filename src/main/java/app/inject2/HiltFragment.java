package app.inject2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltFragment extends Fragment implements Sh.c_2 {
    public volatile Qh.f_2 componentManager;
    public final Object lock = new Object();

    public ContextWrapper componentContext;
    public boolean contextInjected;
    public boolean injectionDone = false;

    public final Qh.f_2 getComponentManager() {
        // Double-checked locking: volatile makes a published manager visible to other threads, and
        // the lock makes createComponentManager run at most once.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable factory, called at most once per fragment through getComponentManager.
     */
    public Qh.f_2 createComponentManager() {
        return new Qh.f_2(this);
    }

    private void initContext() {
        // Runs its body once; later calls keep the first componentContext.
        if (componentContext == null) {
            componentContext = Qh.f_2.b(super.getContext(), this);
            contextInjected = Mh.a_2.a(super.getContext());
        }
    }
    public void injectFragment() {
        if (!injectionDone) {
            // Set before injecting, so the second onAttach overload does not inject again.
            injectionDone = true;
            DialogFragmentInjector injector = (DialogFragmentInjector) O0();
            Object fragment = Sh.e_2.a(this);
            injector.inject((BaseMediaFragment) fragment);
        }
    }

    @Override
    public final Object O0() {
        return getComponentManager().O0();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return Ph.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // Null only while the superclass has no context and contextInjected is false.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // True on first attach, while componentContext is still null.
        Sh.d_2.c(contextWrapper == null || Qh.f_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // AndroidX's onAttach(Context) also reaches onAttach(Activity); initContext and
        // injectionDone make the repeat harmless.
        initContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater k3 = super.onGetLayoutInflater(bundle);
        return k3.cloneInContext(Qh.f_2.c(k3, this));
    }
}
