package app.sticker.ui;

import Sh.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory;

/**
 * Injecting base. The concrete subclass must be a StickerEffectFragment, or the cast in
 * injectFragment fails.
 */
public abstract class HiltStickerEffectFragment extends StickerListFragment implements Sh.c_2 {

    public ContextWrapper contextWrapper;
    public boolean contextIsHilt;
    public volatile Qh.f_2 componentManager;
    public final Object componentLock;
    public boolean injected;

    /**
     * Both constructors must set the lock and the flag, because the final componentLock has no
     * field initializer.
     */
    public HiltStickerEffectFragment() {
        this.componentLock = new Object();
        this.injected = false;
    }

    public HiltStickerEffectFragment(StickerCategory category) {
        super(category);
        this.componentLock = new Object();
        this.injected = false;
    }

    /**
     * The wrapper and the Hilt flag are set together, once, from the first base context.
     */
    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = Qh.f_2.b(super.W1(), this);
            this.contextIsHilt = Mh.a_2.a(super.W1());
        }
    }

    @Override
    public final Object O0() {
        return getComponentManager().O0();
    }

    /**
     * Double-checked locking. The volatile field lets the unlocked first check see a fully
     * constructed manager.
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

    public void injectFragment() {
        // The flag is set before injecting, so both attach overloads and any repeat attach inject
        // only once.
        if (!this.injected) {
            this.injected = true;
            ((StickerEffectFragmentInjector) O0()).inject((StickerEffectFragment) e_2.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory V0() {
        return Ph.a_2.b(this, super.V0());
    }

    @Override
    public Context W1() {
        // Returns null while there is no base context and no Hilt context has been recorded.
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
