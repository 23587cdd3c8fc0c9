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

public abstract class BaseHiltDialogFragment extends Fragment implements c_2 {
    public ContextWrapper componentContext;
    public boolean contextInjected;
    /**
     * Volatile so that the unlocked null check in getComponentManager cannot see a half-built
     * manager.
     */
    public volatile f_2 componentManager;
    public final Object componentLock;
    public boolean injected;

    public BaseHiltDialogFragment() {
        this.componentLock = new Object();
        this.injected = false;
    }

    /**
     * The wrapper and the flag are computed once, on the first attach.
     */
    private void ensureContext() {
        if (this.componentContext == null) {
            this.componentContext = f_2.b(super.W1(), this);
            this.contextInjected = a_2.a(super.W1());
        }
    }

    /**
     * The lock plus a second null check means createComponentManager runs at most once per
     * fragment.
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
     * Set before inject, so reaching this again through the other attach overload does nothing.
     * The cast to DialogFragmentInjector throws if the component does not implement it.
     */
    public void injectIfNeeded() {
        if (!this.injected) {
            this.injected = true;
            ((DialogFragmentInjector)this.O0()).inject((BackgroundStickerFragment)e_2.a(this));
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
        if (super.W1()==null && !this.contextInjected) {
            return null;
        }
        this.ensureContext();
        return this.componentContext;
    }

    @Override
    public void X2(final Activity activity) {
        super.X2(activity);
        final ContextWrapper componentContext = this.componentContext;
        // Rejects a second attach to a different activity than the existing wrapper is based on.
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
        // Returns a copy bound to the new context. The inflater from super is not modified.
        return onGetLayoutInflater.cloneInContext(f_2.c(onGetLayoutInflater, this));
    }
}
