package app.makeup.sticker2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.g0_2;

import app.background.StickerFragment;

import com.fenvaro.camera.makeup.domain.data.StickerCategory;

/**
 * Same attach and inject flow as HiltFragmentBase, but injection goes through
 * StickerFragmentInjector and casts the target to StickerCategoryFragment. A failed cast throws
 * ClassCastException on attach.
 */
public abstract class HiltStickerFragmentBase extends StickerFragment
        implements Sh.c_2 {
    // ContextWrapper for this fragment.
    public ContextWrapper componentContext;
    public boolean disableGetContext;
    // Lazily created component manager.
    public volatile Qh.f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Runs only once. A re-attach keeps the first wrapper, and X2 checks it against the new
     * activity.
     */
    private void initContext() {
        if (componentContext == null) {
            componentContext = Qh.f_2.b(super.W1(), this);
            disableGetContext = Mh.a_2.a(super.W1());
        }
    }

    /**
     * Fragment re-creation needs a public no-argument constructor, so this is kept next to the
     * category one.
     */
    public HiltStickerFragmentBase() {

    }

    public HiltStickerFragmentBase(StickerCategory category) {
        super(category);
    }

    @Override
    public final Object O0() {
        return getComponentManager().O0();
    }

    @Override
    public g0_2.c_2 V0() {
        return Ph.a_2.b(this, super.V0());
    }

    // Null while the fragment has no context, unless disableGetContext is set.
    @Override
    public Context W1() {
        if (super.W1() == null && !disableGetContext) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public void X2(Activity activity) {
        super.X2(activity);
        // Captured before initContext so a second attach is compared with the first attach's
        // context.
        ContextWrapper wrapper = componentContext;
        Sh.d_2.c(
                wrapper == null || Qh.f_2.d(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        initContext();
        inject();
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final Qh.f_2 getComponentManager() {
        // Double-checked locking. The volatile field publishes the manager safely to threads that
        // skip the lock.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public void Y2(Context context) {
        super.Y2(context);
        initContext();
        inject();
    }

    public Qh.f_2 createComponentManager() {
        return new Qh.f_2(this);
    }

    /**
     * Injects the Hilt Component.
     */
    public void inject() {
        // Set before the call so that repeated attach callbacks from X2 and Y2 never inject twice.
        if (!injected) {
            injected = true;
            ((StickerFragmentInjector) O0())
                    .injectSticker((StickerCategoryFragment) Sh.e_2.a(this));
        }
    }

    @Override
    public LayoutInflater k3(Bundle savedInstanceState) {
        LayoutInflater inflater = super.k3(savedInstanceState);
        return inflater.cloneInContext(
                Qh.f_2.c(
                        inflater,
                        this));
    }
}
