/*
 * Supplies a Hilt fragment component to a MakeupEditFragment subclass: componentManager creates it
 * lazily, getContext and onGetLayoutInflater wrap contexts with the fragment's component, and
 * onAttach injects the fragment. The injected flag limits injection to one call even if the
 * fragment is attached again, and view models are built by Hilt's factory wrapped around the
 * default one.
 */
package app.fragment.delegates;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of MakeupEditFragment: it gives the fragment its component, injects it once on attach (before
 * onCreate, which uses the injected fields), and builds its view models through Hilt.
 */
public abstract class BaseFragment extends Fragment implements GeneratedComponentManagerHolder {
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public BaseFragment() {
        super();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            // Double-checked locking on the volatile field builds the manager once even when
            // threads race on first use.
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public Context getContext() {
        // Before attach there is no base context, so null is returned rather than a wrapper; once
        // attached, the same wrapper is reused.
        if (super.getContext() == null) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A repeated attach must be to the same activity as the cached wrapper, since that context
        // and the injected fields belong to it; otherwise this throws.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == requireActivity(),
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment get a context wrapped with the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    protected void inject() {
        if (!injected) {
            // Set before the call, so a repeated or nested inject does nothing.
            injected = true;
            ((MakeupEditFragmentInjector) generatedComponent()).injectMakeupEditFragment(UnsafeCasts.<MakeupEditFragment>unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory creates its own view models and falls back to the given default factory
        // for the rest.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
