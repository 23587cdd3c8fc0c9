/*
 * Hilt plumbing directly on Fragment for an instance that must be a BgPickerFragment at runtime,
 * injected through HiltFragmentInjector. Attach wraps the host context, builds the
 * FragmentComponentManager on first need and injects once. getContext, the inflater and the
 * view-model factory are all bound to Hilt, so injected fields are set only after onAttach.
 */
package app.sticker.ui;


import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    public ContextWrapper contextWrapper;
    public boolean contextIsHilt;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Executes once: whichever call comes first fixes the wrapper and the flag, and no later
     * attach replaces them.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextIsHilt = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            // Double-checked locking: the volatile field spares callers the lock once set, and the
            // inner recheck keeps createComponentManager to a single call when threads race.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void injectFragment() {
        // The flag goes up before inject because both onAttach overloads can run for one attach;
        // the second then returns at once.
        if (!injected) {
            injected = true;
            ((HiltFragmentInjector) generatedComponent()).inject((BgPickerFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // Until the first attach the flag is false and null is returned. After detach the result
        // is null as well, unless the flag was true, in which case the earlier wrapper is still
        // handed out.
        if (super.getContext() == null && !contextIsHilt) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // The first wrapper stays for good, so attaching to another activity throws instead; this
        // check must precede ensureContextWrapper.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Inflated views get this fragment's Hilt wrapper as context.
        LayoutInflater cloneContext = super.onGetLayoutInflater(bundle);
        return cloneContext.cloneInContext(FragmentComponentManager.createContextWrapper(cloneContext, this));
    }
}
