/*
 * Base for the sticker picker fragment that wraps its context in a Hilt component context and
 * injects the fragment on attach. Either onAttach overload builds the wrapper once through
 * initContext and then calls inject(), which asks the lazily built component manager for the
 * component and passes this fragment to it as a StickerWindowFragment. getContext, the layout
 * inflater and the default ViewModel factory all go through the same component, so views and view
 * models see the wrapped context.
 */
package app.makeup.sticker2;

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


import app.background.StickerPickerFragment;

/**
 * Attach sets up the wrapped component context and then injects. inject() casts the component to
 * FragmentInjector and the target to StickerWindowFragment, and a failed cast throws
 * ClassCastException during attach.
 */
public abstract class HiltFragmentBase extends StickerPickerFragment
        implements GeneratedComponentManagerHolder {
    // ContextWrapper for this fragment.
    public ContextWrapper componentContext;
    /**
     * Read from the platform context when the wrapper is built; when true, getContext keeps
     * returning the wrapper even after the fragment's own context is gone.
     */
    public boolean disableGetContext;
    // Lazily created component manager.
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    private void initContext() {
        if (componentContext == null) {
            // Built only on the first attach; later attaches reuse this wrapper, which is why
            // onAttach(Activity) checks that it still points at the same activity.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    // Null while the fragment has no context, unless disableGetContext is set.
    @Override
    public Context getContext() {
        if (super.getContext() == null && !disableGetContext) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        initContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile field lets the fast path skip the lock, and the
        // second check inside it stops two threads from each creating a manager.
        if (componentManager == null) {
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

    /**
     * Injects the Hilt Component.
     */
    public void inject() {
        // The flag is set before injecting, so when both onAttach overloads run, or attach happens
        // again, the fragment is injected only once.
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent())
                    .injectFragment((StickerWindowFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloned around a component wrapper of the inflater, so views this fragment inflates get
        // the component context instead of the plain one.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(
                        inflater,
                        this));
    }
}
