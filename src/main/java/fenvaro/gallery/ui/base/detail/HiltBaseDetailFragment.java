package fenvaro.gallery.ui.base.detail;

import core.MediaDetailFragmentComponent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class HiltBaseDetailFragment extends BaseGalleryDetailFragment {

    /**
     * Separate fields for this class, so its wrapper and injection flag are independent of any
     * superclass state.
     */
    public ContextWrapper contextWrapper2;
    public boolean disableGetContext2;
    public boolean injected2 = false;

    // Creates the component context wrapper if this Fragment does not have one yet.
    private void initializeContext() {
        if (contextWrapper2 == null) {
            // Built only once. Later calls reuse the same wrapper.
            contextWrapper2 = Qh.f_2.b(super.W1(), this);
            disableGetContext2 = Mh.a_2.a(super.W1());
        }
    }

    @Override
    public void injectIfNeeded() {
        if (!injected2) {
            // The flag is set before injecting, so a repeated attach never injects twice.
            injected2 = true;
            ((MediaDetailFragmentComponent) ((Sh.c_2) Sh.e_2.a(this)).O0())
                    .inject((MediaDetailFragment) Sh.e_2.a(this));
        }
    }

    @Override
    public Context W1() {
        // Returns null while the superclass has no value, unless disableGetContext2 was set when
        // the wrapper was built.
        if (super.W1() == null && !disableGetContext2) {
            return null;
        }
        initializeContext();
        return contextWrapper2;
    }

    @Override
    public void X2(Activity activity) {
        super.X2(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper2;
        // Passes only when no wrapper exists yet, or when the earlier wrapper maps back to this
        // same activity.
        Sh.d_2.c(
                contextWrapper2 == null || Qh.f_2.d(contextWrapper2) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        initializeContext();
        injectIfNeeded();
    }

    @Override
    public void Y2(Context context) {
        super.Y2(context);
        initializeContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater k3(Bundle savedInstanceState) {
        LayoutInflater inflater = super.k3(savedInstanceState);
        // Returns a clone, so the superclass inflater itself is left unchanged.
        return inflater.cloneInContext(
                Qh.f_2.c(inflater, this));
    }

}
