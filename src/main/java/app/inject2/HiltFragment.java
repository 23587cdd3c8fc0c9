/*
 * Base Hilt fragment that owns the component manager: componentManager() creates it lazily under a
 * lock, and generatedComponent() forwards to it. Attaching through either onAttach overload wraps
 * the host context once and then injects once. Injection goes through a DialogFragmentInjector,
 * which receives this fragment as a BaseMediaFragment. getContext returns the wrapper, inflaters
 * are cloned onto a component-backed wrapper, and the default ViewModel factory is routed through
 * Hilt's fragment factory.
 */
package app.inject2;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that the unlocked first check in componentManager sees a fully published
     * instance created on another thread.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object lock = new Object();

    public ContextWrapper componentContext;
    public boolean contextInjected;
    public boolean injectionDone = false;

    public final FragmentComponentManager componentManager() {
        // Double-checked: the lock is taken only while the manager is unset, and the second check
        // stops two racing threads from both creating one.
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
     * Overridable factory, called at most once per fragment through componentManager.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    private void initContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    /**
     * injectionDone is flipped before inject runs, so each instance is injected at most once even
     * though both onAttach overloads call here.
     */
    public void injectFragment() {
        if (!injectionDone) {
            injectionDone = true;
            DialogFragmentInjector injector = (DialogFragmentInjector) generatedComponent();
            Object fragment = UnsafeCasts.unsafeCast(this);
            injector.inject((BaseMediaFragment) fragment);
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the framework's own factory as the delegate, so ViewModels for this fragment are
        // created through Hilt's fragment factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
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
        // A repeat attach is allowed only if the existing wrapper resolves to this same activity;
        // otherwise checkState throws.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
