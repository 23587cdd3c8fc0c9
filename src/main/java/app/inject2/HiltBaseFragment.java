/*
 * Applies Hilt attach handling on top of BaseControlMediaFragment, using fields separate from
 * those of the other layers. On attach it wraps the host context in a component wrapper once, then
 * injects once. Injection hands this fragment, as an AlbumMediaFragment, to the generated
 * component cast to FragmentInjector. getContext exposes the wrapper, and inflaters are cloned
 * onto a component-backed wrapper so inflated views share the component.
 */
package app.inject2;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltBaseFragment extends BaseControlMediaFragment {
    public ContextWrapper componentContext3;

    public boolean contextInjected3;

    public boolean injectionDone3 = false;

    /**
     * The wrapper is built lazily on first use and then kept; later calls leave contextInjected3
     * as first recorded.
     */
    private void initContext() {
        if (componentContext3 == null) {
            componentContext3 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected3 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectFragment() {
        // The guard flips before injecting, so the two onAttach paths together inject only once.
        if (!injectionDone3) {
            injectionDone3 = true;
            ((FragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .inject((AlbumMediaFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // A detached fragment gets null unless the fix flag was recorded as disabled by an earlier
        // initContext.
        if (super.getContext() == null && !contextInjected3) {
            return null;
        }
        initContext();
        return componentContext3;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext3;
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
