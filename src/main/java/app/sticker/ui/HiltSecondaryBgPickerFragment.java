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
 * Injecting base. The concrete subclass must be a SecondaryBgPickerFragment, or the cast in
 * injectFragment fails.
 */
public abstract class HiltSecondaryBgPickerFragment extends BaseStickerFragment implements Sh.c_2 {

    public ContextWrapper contextWrapper;
    public boolean contextIsHilt;
    public volatile Qh.f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Builds the wrapper only once, from the first base context, and keeps it for later calls.
     */
    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = Qh.f_2.b(super.W1(), this);
            this.contextIsHilt = a_2.a(super.W1());
        }
    }

    /**
     * Double-checked locking. Without volatile, the unlocked check could see a manager that is not
     * fully built.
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
        // The flag is set before injecting, so repeated or overloaded attach calls inject a single
        // time.
        if (!this.injected) {
            this.injected = true;
            ((SecondaryBgPickerFragmentInjector) O0()).inject((SecondaryBgPickerFragment) e_2.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory V0() {
        return Ph.a_2.b(this, super.V0());
    }

    @Override
    public Context W1() {
        // Returns null only while there is no base context and no Hilt context has been recorded.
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
        // This holds on the first attach, or when the stored wrapper maps back to this activity.
        // Reattaching a retained fragment to another activity fails.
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
        // Inflated views get a clone of the inflater tied to this fragment.
        LayoutInflater cloneContext = super.k3(bundle);
        return cloneContext.cloneInContext(Qh.f_2.c(cloneContext, this));
    }
}
