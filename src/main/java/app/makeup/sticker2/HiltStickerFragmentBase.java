/*
 * Base for sticker category fragments that wraps their context in a Hilt component context and
 * injects them on attach. Either onAttach overload builds the wrapper once and calls inject(),
 * which fetches the component from a lazily created manager and passes this fragment to it as a
 * StickerCategoryFragment through StickerFragmentInjector. getContext, the inflater and the
 * default ViewModel factory use the same wrapped context, and the category constructor forwards
 * its category to StickerFragment.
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


import app.background.StickerFragment;

import com.fenvaro.camera.makeup.domain.data.StickerCategory;

public abstract class HiltStickerFragmentBase extends StickerFragment
        implements GeneratedComponentManagerHolder {
    // ContextWrapper for this fragment.
    public ContextWrapper componentContext;
    /**
     * Set from the platform context together with the wrapper; when true, getContext returns the
     * wrapper even while the fragment's own context is null.
     */
    public boolean disableGetContext;
    // Lazily created component manager.
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    private void initContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public HiltStickerFragmentBase() {

    }

    public HiltStickerFragmentBase(StickerCategory category) {
        super(category);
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
        // A null wrapper means this is the first attach; otherwise the wrapper must belong to the
        // same activity, since a fragment reattached elsewhere would keep a wrapper for the old
        // one, and a mismatch throws IllegalStateException.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        initContext();
        inject();
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final FragmentComponentManager componentManager() {
        // Double-checked lock on componentLock; the field is volatile so the unlocked read sees a
        // fully built manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Injects the Hilt Component.
     */
    public void inject() {
        // Set first so repeated attaches inject once; the cast throws ClassCastException when this
        // object is not a StickerCategoryFragment.
        if (!injected) {
            injected = true;
            ((StickerFragmentInjector) generatedComponent())
                    .injectSticker((StickerCategoryFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated from this inflater see the component-wrapped context.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(
                        inflater,
                        this));
    }
}
