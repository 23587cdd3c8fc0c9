/*
 * Hilt plumbing for a BaseStickerFragment that at runtime must be a SecondaryBgPickerFragment. On
 * attach it wraps the host context, builds a FragmentComponentManager lazily and injects once
 * through SecondaryBgPickerFragmentInjector. getContext, layout inflation and the view-model
 * factory all route via Hilt, so injected members appear only after onAttach.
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

public abstract class HiltSecondaryBgPickerFragment extends BaseStickerFragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    public ContextWrapper contextWrapper;
    public boolean contextIsHilt;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    private void ensureContextWrapper() {
        // Does its work only on the first call, fixing the wrapper and flag that later attaches
        // keep.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextIsHilt = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            // Double-checked locking: after set-up the volatile read bypasses the lock, and the
            // recheck under componentLock ensures just one manager is created.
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
        // Raised before injecting because a single attach may trigger both onAttach overloads; the
        // second call is then a no-op.
        if (!this.injected) {
            this.injected = true;
            ((SecondaryBgPickerFragmentInjector) generatedComponent()).inject((SecondaryBgPickerFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // With the flag still false before the first attach, null is returned. After detach it is
        // null again, unless the flag was true, which keeps returning the old wrapper.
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
        // Because the wrapper is never rebuilt, attaching to a different activity throws here;
        // keep this check before ensureContextWrapper.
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
