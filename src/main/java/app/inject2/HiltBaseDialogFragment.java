/*
 * Layers Hilt attach handling over BaseMediaFragment, using its own state fields. Either onAttach
 * overload builds a component context wrapper once and then injects once. Injection casts the
 * generated component to ListFragmentInjector and passes it this fragment, cast to
 * BaseControlMediaFragment. getContext returns the wrapper rather than the host context, and
 * inflaters are cloned onto a component-backed wrapper.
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

public abstract class HiltBaseDialogFragment extends BaseMediaFragment {

    public ContextWrapper componentContext2;
    public boolean contextInjected2;
    public boolean injectionDone2 = false;

    /**
     * Created once; contextInjected2 captures the get-context fix flag, which getContext reads on
     * later calls.
     */
    private void initContext() {
        if (componentContext2 == null) {
            componentContext2 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected2 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectFragment() {
        // Setting the flag first means the second onAttach overload, or any re-attach, skips
        // injection.
        if (!injectionDone2) {
            injectionDone2 = true;
            ((ListFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .inject((BaseControlMediaFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // A null super context means not attached; the wrapper is still returned if the fix flag
        // was recorded as disabled.
        if (super.getContext() == null && !contextInjected2) {
            return null;
        }
        initContext();
        return componentContext2;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext2;
        // A re-attach must reach the same activity that the existing wrapper resolves to, or
        // checkState throws.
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
