/*
 * Hilt plumbing for a BaseStickerFragment whose runtime class must be BeautyEffectFragment. Each
 * attach wraps the host context, builds a FragmentComponentManager on demand and injects the
 * fragment a single time. Context, inflater and default view-model factory all pass through Hilt,
 * so injected fields are only filled once onAttach has run.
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

public abstract class HiltBeautyEffectFragment extends BaseStickerFragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    public ContextWrapper contextWrapper;
    public boolean contextIsHilt;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    private void ensureContextWrapper() {
        // Only the first call does work: it fixes both the wrapper and the flag, and no later
        // attach swaps them.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextIsHilt = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            // Double-checked locking: once the volatile field is set, callers skip the lock, and
            // the second null check under componentLock stops two threads each creating a manager.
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
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public void injectFragment() {
        // Marked before the inject call because the two onAttach overloads can both fire for one
        // attach; the later one then does nothing.
        if (!this.injected) {
            this.injected = true;
            ((BeautyEffectFragmentInjector) generatedComponent()).inject((BeautyEffectFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // The flag starts false, so before the first attach this returns null. After detach it
        // returns null too, unless the flag came back true, which keeps the old wrapper.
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
        // Since ensureContextWrapper keeps its first wrapper, attaching to another activity throws
        // here; the check has to precede that call.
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
        // Views inflated by this fragment get a Hilt wrapper around the inflater's context.
        LayoutInflater cloneContext = super.onGetLayoutInflater(bundle);
        return cloneContext.cloneInContext(FragmentComponentManager.createContextWrapper(cloneContext, this));
    }
}
