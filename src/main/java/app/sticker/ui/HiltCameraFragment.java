/*
 * Hilt plumbing for a StickerTabFragment that must be a CameraFragment at runtime. Attaching wraps
 * the host context, creates the FragmentComponentManager lazily and injects the fragment once
 * through CameraFragmentInjector. getContext, inflation and the default view-model factory, which
 * keeps the superclass factory as its delegate, all go through Hilt; injected members exist only
 * after onAttach.
 */
package app.sticker.ui;


import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

public abstract class HiltCameraFragment extends StickerTabFragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    public ContextWrapper contextWrapper;
    public boolean contextIsHilt;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Guarded so the wrapper and flag are set a single time, by whichever call reaches here first.
     */
    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextIsHilt = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            // Double-checked locking: the volatile read avoids the lock after set-up, and
            // rechecking inside componentLock limits creation to one manager.
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void injectFragment() {
        // Set ahead of injection since both onAttach overloads may run for one attach, and
        // injecting twice would redo member setup.
        if (!this.injected) {
            this.injected = true;
            ((CameraFragmentInjector) generatedComponent()).inject((CameraFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // The flag is false until the first attach, so null comes back then. After detach the
        // result is null too, unless the flag was true, in which case the stale wrapper is
        // returned.
        if (super.getContext() == null && !this.contextIsHilt) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A second attach with a different activity throws, because the old wrapper would
        // otherwise stay in place; the check precedes ensureContextWrapper.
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
        // Inflated views see a context wrapped for this fragment.
        LayoutInflater cloneContext = super.onGetLayoutInflater(bundle);
        return cloneContext.cloneInContext(FragmentComponentManager.createContextWrapper(cloneContext, this));
    }
}
