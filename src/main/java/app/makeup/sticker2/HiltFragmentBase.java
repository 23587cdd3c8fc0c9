package app.makeup.sticker2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.g0_2;

import app.background.StickerPickerFragment;

/**
 * Attach sets up the wrapped component context and then injects. inject() casts the component to
 * FragmentInjector and the target to StickerPanelFragment, and a failed cast throws
 * ClassCastException during attach.
 */
public abstract class HiltFragmentBase extends StickerPickerFragment
        implements Sh.c_2 {
    // ContextWrapper for this fragment.
    public ContextWrapper componentContext;
    public boolean disableGetContext;
    // Lazily created component manager.
    public volatile Qh.f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Runs only once. A later attach keeps the first wrapper, which is why X2 compares it against
     * the new activity.
     */
    private void initContext() {
        if (componentContext == null) {
            componentContext = Qh.f_2.b(super.W1(), this);
            disableGetContext = Mh.a_2.a(super.W1());
        }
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
        // Read before initContext so a second attach is checked against the context from the first
        // attach, not the one about to be made.
        ContextWrapper wrapper = componentContext;
        Sh.d_2.c(
                wrapper == null || Qh.f_2.d(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        initContext();
        inject();
    }

    @Override
    public void Y2(Context context) {
        super.Y2(context);
        initContext();
        inject();
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final Qh.f_2 getComponentManager() {
        // Double-checked locking. The volatile field lets other threads see a fully built manager
        // without taking the lock.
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

    /**
     * Injects the Hilt Component.
     */
    public void inject() {
        // Both X2 and Y2 call inject(), so this flag limits injection to one run per instance.
        if (!injected) {
            injected = true;
            ((FragmentInjector) O0())
                    .injectFragment((StickerPanelFragment) Sh.e_2.a(this));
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
