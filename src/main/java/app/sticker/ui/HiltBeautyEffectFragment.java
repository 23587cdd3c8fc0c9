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
 * Injecting base. The concrete subclass must be a BeautyEffectFragment, or the cast in
 * injectFragment fails.
 */
public abstract class HiltBeautyEffectFragment extends BaseStickerFragment implements Sh.c_2 {

    public ContextWrapper contextWrapper;
    public boolean contextIsHilt;
    public volatile Qh.f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Sets the wrapper and the Hilt flag together, only the first time a base context is seen.
     */
    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = Qh.f_2.b(super.W1(), this);
            this.contextIsHilt = a_2.a(super.W1());
        }
    }

    /**
     * Double-checked locking. The volatile field lets the unlocked check see a fully built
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
    public final Object O0() {
        return getComponentManager().O0();
    }

    public void injectFragment() {
        // The flag is set before injecting, so attaching again or through the other overload never
        // injects twice.
        if (!this.injected) {
            this.injected = true;
            ((BeautyEffectFragmentInjector) O0()).inject((BeautyEffectFragment) e_2.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory V0() {
        return Ph.a_2.b(this, super.V0());
    }

    @Override
    public Context W1() {
        // Returns null when there is no base context and no Hilt context was recorded.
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
        // activity. A retained fragment reattached to another activity fails.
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
        // Inflation uses a clone of the inflater tied to this fragment.
        LayoutInflater cloneContext = super.k3(bundle);
        return cloneContext.cloneInContext(Qh.f_2.c(cloneContext, this));
    }
}
