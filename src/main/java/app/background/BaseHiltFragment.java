package app.background;

import Mh.a_2;

import Qh.f_2;

import Sh.c_2;
import Sh.d_2;
import Sh.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.g0_2;

public abstract class BaseHiltFragment extends Fragment implements c_2 {
    public ContextWrapper componentContext;
    public boolean contextInjected;
    /**
     * Volatile so that the unlocked first read in getComponentManager sees a fully built object.
     */
    public volatile f_2 componentManager;
    public final Object componentLock;
    public boolean injected;

    public BaseHiltFragment() {
        this.componentLock = new Object();
        this.injected = false;
    }

    /**
     * Builds the wrapper only once. Later attaches keep the first wrapper and flag.
     */
    private void ensureContext() {
        if (this.componentContext == null) {
            this.componentContext = f_2.b(super.W1(), this);
            this.contextInjected = a_2.a(super.W1());
        }
    }

    /**
     * Double-checked locking, so createComponentManager runs at most once even when many threads
     * race.
     */
    public final f_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public f_2 createComponentManager() {
        return new f_2(this);
    }

    /**
     * The flag is set before inject, so a re-entrant call cannot inject twice. Both attach
     * overloads call this method. If O0() does not implement FragmentInjector, the cast throws
     * ClassCastException.
     */
    public void injectIfNeeded() {
        if (!this.injected) {
            this.injected = true;
            ((FragmentInjector)this.O0()).inject((StickerPanelFragment)e_2.a(this));
        }
    }

    @Override
    public final Object O0() {
        return this.getComponentManager().O0();
    }

    @Override
    public g0_2.c_2 V0() {
        return Ph.a_2.b(this, super.V0());
    }

    // Returns null only while detached, unless the context flag asks for the wrapped context anyway.
    @Override
    public Context W1() {
        if (super.W1() == null && !this.contextInjected) {
            return null;
        }
        this.ensureContext();
        return this.componentContext;
    }

    @Override
    public void X2(final Activity activity) {
        super.X2(activity);
        final ContextWrapper componentContext = this.componentContext;
        // Fails if the fragment is attached again to a different activity than the first wrapper
        // was built for.
        d_2.c(componentContext == null || f_2.d(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContext();
        this.injectIfNeeded();
    }

    @Override
    public void Y2(final Context context) {
        super.Y2(context);
        this.ensureContext();
        this.injectIfNeeded();
    }

    @Override
    public LayoutInflater k3(final Bundle bundle) {
        final LayoutInflater onGetLayoutInflater = super.k3(bundle);
        // cloneInContext returns a copy, so the inflater from super stays unchanged.
        return onGetLayoutInflater.cloneInContext(f_2.c(onGetLayoutInflater, this));
    }
}
