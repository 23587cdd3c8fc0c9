package fenvaro.gallery.ui.base.album;

import album.AlbumFragmentInjector;
import album.ui.AlbumModeFragment;
import album.BaseAlbumFragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * Wires dependency injection into the album fragment. Injection runs at most once, when the
 * fragment attaches.
 */
public abstract class HiltAlbumFragment extends BaseAlbumFragment {
    public ContextWrapper contextWrapper;
    public boolean disableGetContext;
    public boolean injected = false;

    // Creates the component context wrapper if this Fragment does not have one yet.
    private void initializeContext() {
        if (contextWrapper == null) {
            // Built only once. Later calls reuse the same wrapper.
            contextWrapper = Qh.f_2.b(super.W1(), this);
            disableGetContext = Mh.a_2.a(super.W1());
        }
    }

    @Override
    public void injectIfNeeded() {
        if (!injected) {
            // The flag is set before injecting, so a repeated attach never injects twice.
            injected = true;
            ((AlbumFragmentInjector) ((Sh.c_2) Sh.e_2.a(this)).O0())
                    .inject((AlbumModeFragment) Sh.e_2.a(this));
        }
    }

    @Override
    public Context W1() {
        // Returns null while the superclass has no value, unless disableGetContext was set when
        // the wrapper was built.
        if (super.W1() == null && !disableGetContext) {
            return null;
        }
        initializeContext();
        return contextWrapper;
    }

    @Override
    public void X2(Activity activity) {
        super.X2(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Passes only when no wrapper exists yet, or when the earlier wrapper maps back to this
        // same activity.
        Sh.d_2.c(
                contextWrapper == null || Qh.f_2.d(contextWrapper) == activity,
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
