package app.sticker.ui;

import Mh.a_2;

import Sh.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Injecting base. The concrete subclass must be a BgPickerFragment, or the cast in injectFragment
 * fails.
 */
public abstract class HiltFragment extends Fragment implements Sh.c_2 {

    public ContextWrapper contextWrapper;
    public boolean contextIsHilt;
    public volatile Qh.f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * The wrapper is built once, from the first base context seen, and is reused afterwards.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = Qh.f_2.b(super.W1(), this);
            contextIsHilt = a_2.a(super.W1());
        }
    }

    /**
     * Double-checked locking. The volatile field lets the unlocked first check see a fully built
     * manager.
     */
    public final Qh.f_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public Qh.f_2 createComponentManager() {
        return new Qh.f_2(this);
    }

    public void injectFragment() {
        // The flag is set before injecting, so both attach overloads and any repeat attach inject
        // only once.
        if (!injected) {
            injected = true;
            ((HiltFragmentInjector) O0()).inject((BgPickerFragment) e_2.a(this));
        }
    }

    @Override
    public final Object O0() {
        return getComponentManager().O0();
    }

    @Override
    public ViewModelProvider.Factory V0() {
        return Ph.a_2.b(this, super.V0());
    }

    @Override
    public Context W1() {
        // Without a base context, and with no Hilt context recorded earlier, there is nothing to
        // wrap yet.
        if (super.W1() == null && !contextIsHilt) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // This passes on the first attach, or when the existing wrapper maps back to this same
        // activity. A retained fragment reattached elsewhere fails.
        Sh.d_2.c(contextWrapper == null || Qh.f_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater k3(Bundle bundle) {
        // Inflation goes through a clone tied to this fragment rather than through the raw
        // inflater.
        LayoutInflater cloneContext = super.k3(bundle);
        return cloneContext.cloneInContext(Qh.f_2.c(cloneContext, this));
    }
}
