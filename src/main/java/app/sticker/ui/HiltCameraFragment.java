package app.sticker.ui;

import Mh.a_2;

import Sh.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

/**
 * Injecting base. The concrete subclass must be a CameraFragment, or the cast in injectFragment
 * fails.
 */
public abstract class HiltCameraFragment extends StickerTabFragment implements Sh.c_2 {

    public ContextWrapper contextWrapper;
    public boolean contextIsHilt;
    public volatile Qh.f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * The wrapper and the Hilt flag are set together, once, from the first base context seen.
     */
    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = Qh.f_2.b(super.W1(), this);
            this.contextIsHilt = a_2.a(super.W1());
        }
    }

    @Override
    public final Object O0() {
        return getComponentManager().O0();
    }

    /**
     * Double-checked locking. The volatile field makes the unlocked read see a fully constructed
     * manager.
     */
    public final Qh.f_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public Qh.f_2 createComponentManager() {
        return new Qh.f_2(this);
    }

    @Override
    public ViewModelProvider.Factory V0() {
        return Ph.a_2.b(this, super.V0());
    }

    public void injectFragment() {
        // The flag is set before injecting, so the two onAttach overloads never inject twice.
        if (!this.injected) {
            this.injected = true;
            ((CameraFragmentInjector) O0()).inject((CameraFragment) e_2.a(this));
        }
    }

    @Override
    public Context W1() {
        // With no base context and no recorded Hilt context there is nothing to wrap, so this
        // returns null.
        if (super.W1() == null && !this.contextIsHilt) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // This passes on the first attach, or when the existing wrapper maps back to this
        // activity. A retained fragment moved to another activity fails.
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
        // Inflation goes through a clone of the inflater tied to this fragment.
        LayoutInflater cloneContext = super.k3(bundle);
        return cloneContext.cloneInContext(Qh.f_2.c(cloneContext, this));
    }
}
