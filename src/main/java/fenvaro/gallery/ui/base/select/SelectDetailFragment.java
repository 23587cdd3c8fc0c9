/*
 * Base for the media selection fragment that supplies a Hilt component context and injects itself
 * on attach. Each onAttach builds the wrapping context once through ensureInjectedContext and then
 * calls inject. inject passes this fragment to the component's onSelectionChanged a single time.
 * getContext and onGetLayoutInflater hand out wrapped contexts, so views inflated by the fragment
 * resolve against the same component.
 */
package fenvaro.gallery.ui.base.select;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fenvaro.gallery.ui.base.detail.BaseDetailFragment;

import app.gallery.select.SelectListener;

public abstract class SelectDetailFragment extends BaseDetailFragment {

    public ContextWrapper contextWrapper;
    public boolean hasCompatContext;

    public boolean injected = false;

    public void inject() {
        if (!injected) {
            injected = true;
            ((SelectListener) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .onSelectionChanged(((MediaSelectFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Nullable
    @Override
    public Context getContext() {
        // Without a host context and without the compatibility flag, the fragment reports no
        // context, as an unattached fragment would.
        if (super.getContext() == null && !hasCompatContext) {
            return null;
        }
        ensureInjectedContext();
        return contextWrapper;
    }

    private void ensureInjectedContext() {
        if (contextWrapper == null) {
            // Created on first need and kept afterwards. The flag records whether the host context
            // disables the getContext fix.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasCompatContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // A fragment reattached to a different activity fails here, because the cached wrapper
        // still belongs to the first one.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained."
        );
        ensureInjectedContext();
        inject();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureInjectedContext();
        inject();
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned onto a wrapper, so views built from it get the fragment's
        // component rather than only the activity's.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
