package app.inject2;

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
     * Runs its body once; later calls keep the first componentContext2.
     */
    private void initContext() {
        if (componentContext2 == null) {
            componentContext2 = Qh.f_2.b(super.getContext(), this);
            contextInjected2 = Mh.a_2.a(super.getContext());
        }
    }

    @Override
    public void injectFragment() {
        if (!injectionDone2) {
            // Set before injecting, so a second call from the other onAttach overload does
            // nothing.
            injectionDone2 = true;
            ((ListFragmentInjector) ((Sh.c_2) Sh.e_2.a(this)).O0())
                    .inject((BaseControlMediaFragment) Sh.e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // Null only while the superclass has no context and contextInjected2 is false.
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
        // True on first attach, while componentContext2 is still null.
        Sh.d_2.c(contextWrapper == null || Qh.f_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // AndroidX's onAttach(Context) also reaches onAttach(Activity); initContext and
        // injectionDone2 make the repeat harmless.
        initContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater k3 = super.onGetLayoutInflater(bundle);
        return k3.cloneInContext(Qh.f_2.c(k3, this));
    }
}
