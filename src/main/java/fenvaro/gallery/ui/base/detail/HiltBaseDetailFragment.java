/*
 * Hilt plumbing for media detail fragments. It wraps the fragment's context in a component context
 * wrapper, injects MediaDetailFragment once through MediaDetailFragmentComponent on attach, and
 * gives inflated views an inflater bound to the same component. getContext returns the wrapper and
 * creates it lazily, so both onAttach overloads set it up before injection runs.
 */
package fenvaro.gallery.ui.base.detail;

import core.MediaDetailFragmentComponent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltBaseDetailFragment extends BaseGalleryDetailFragment {

    public ContextWrapper contextWrapper2;
    public boolean disableGetContext2;
    public boolean injected2 = false;

    // Creates the component context wrapper if this Fragment does not have one yet.
    private void initializeContext() {
        if (contextWrapper2 == null) {
            contextWrapper2 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The flag is read only once, together with the wrapper. While it is set, getContext
            // keeps returning the wrapper after the base context is gone.
            disableGetContext2 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectIfNeeded() {
        if (!injected2) {
            // Set before injecting, so a repeated attach does not inject a second time.
            injected2 = true;
            ((MediaDetailFragmentComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .inject((MediaDetailFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // A detached fragment reports null, like a plain Fragment, unless the fix flag was
        // disabled.
        if (super.getContext() == null && !disableGetContext2) {
            return null;
        }
        initializeContext();
        return contextWrapper2;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper2;
        // Stops a fragment from reattaching to a different activity, because the existing wrapper
        // and the injected objects belong to the first activity.
        Preconditions.checkState(
                contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        initializeContext();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater in a wrapper lets views inflated by this fragment resolve the
        // fragment's component.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

}
