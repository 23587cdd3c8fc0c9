/*
 * Hilt plumbing for a StickerTabFragment that must at runtime be a BeautyEffectDialogFragment. On
 * attach it wraps the host context, lazily builds a FragmentComponentManager and injects the
 * fragment once. getContext, the layout inflater and the view-model factory are all routed through
 * Hilt, so injected members appear only after onAttach.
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

public abstract class HiltBeautyEffectDialogFragment extends StickerTabFragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    public ContextWrapper contextWrapper;
    public boolean contextIsHilt;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * The body runs once: the first call fixes the wrapper and the flag, and a later attach never
     * replaces them.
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
            // Double-checked locking: the volatile field lets set-up calls skip the lock, and the
            // recheck inside keeps creation to one manager.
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
        if (!this.injected) {
            // The flag is set before injecting because both onAttach overloads may run for one
            // attach; the second call then skips injection.
            this.injected = true;
            ((BeautyEffectDialogFragmentInjector) generatedComponent()).inject((BeautyEffectDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach the flag is still false, so null comes back. After detach the
        // result is also null, unless the flag was true, in which case the old wrapper is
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
        // The wrapper is never replaced, so attaching to a different activity throws here; this
        // check must come before ensureContextWrapper.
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
        // Views inflated here get a context wrapped for this fragment.
        LayoutInflater cloneContext = super.onGetLayoutInflater(bundle);
        return cloneContext.cloneInContext(FragmentComponentManager.createContextWrapper(cloneContext, this));
    }
}
