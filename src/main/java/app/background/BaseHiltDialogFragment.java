/*
 * Connects a fragment to Hilt injection: it builds a FragmentComponentManager lazily under a lock,
 * swaps the fragment's context for a wrapper that carries the component, and injects into the
 * subclass on attach. Both onAttach overloads run ensureContext and then injectIfNeeded.
 * injectIfNeeded reaches componentManager() through generatedComponent(), so the manager normally
 * comes into being during attach. getContext and onGetLayoutInflater hand out component-aware
 * contexts, and Hilt's default factories wrap the view-model factory. Injection goes to
 * BackgroundStickerFragment through DialogFragmentInjector.
 */
package app.background;




import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

public abstract class BaseHiltDialogFragment extends Fragment implements GeneratedComponentManagerHolder {
    public ContextWrapper componentContext;
    public boolean contextInjected;
    /**
     * volatile lets the unlocked first check in componentManager() see a fully built manager that
     * another thread published.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock;
    public boolean injected;

    public BaseHiltDialogFragment() {
        this.componentLock = new Object();
        this.injected = false;
    }

    private void ensureContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Both reads use super.getContext(), because this.getContext() would re-enter the
            // override below. The flag is set only here, so getContext can pass its null guard
            // with a detached base only after the wrapper already exists.
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void injectIfNeeded() {
        if (!this.injected) {
            // If inject throws, the flag stays true and later attaches do not retry.
            this.injected = true;
            ((DialogFragmentInjector)this.generatedComponent()).inject((BackgroundStickerFragment)UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    // Returns null only while detached, unless the context flag asks for the wrapped context anyway.
    @Override
    public Context getContext() {
        if (super.getContext()==null && !this.contextInjected) {
            return null;
        }
        this.ensureContext();
        return this.componentContext;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // This is captured before ensureContext, so the check compares against a wrapper left from
        // an earlier attach. On the first attach it is null and the check passes.
        final ContextWrapper componentContext = this.componentContext;
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContext();
        this.injectIfNeeded();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.ensureContext();
        this.injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Every call builds a new wrapper around the inflater, separate from the cached
        // componentContext.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
