/*
 * Hilt plumbing for a StickerListFragment that must be a StickerEffectFragment at runtime. On
 * attach it wraps the host context, creates its FragmentComponentManager lazily and injects itself
 * once through StickerEffectFragmentInjector. getContext, the inflater and the default view-model
 * factory are routed through Hilt, so injected members exist only after onAttach.
 */
package app.sticker.ui;

import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory;

public abstract class HiltStickerEffectFragment extends StickerListFragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    public ContextWrapper contextWrapper;
    public boolean contextIsHilt;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock;
    public boolean injected;

    public HiltStickerEffectFragment() {
        this.componentLock = new Object();
        this.injected = false;
    }

    /**
     * Sets up the lock and flag exactly as the no-argument constructor does; it only hands the
     * category to StickerListFragment first.
     */
    public HiltStickerEffectFragment(StickerCategory category) {
        super(category);
        this.componentLock = new Object();
        this.injected = false;
    }

    private void ensureContextWrapper() {
        // Acts only on the first call, fixing the wrapper and flag; a later attach leaves them as
        // they are.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextIsHilt = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            // Double-checked locking: the volatile field lets callers skip the lock once set, and
            // the recheck under componentLock keeps it to one manager per fragment.
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void injectFragment() {
        if (!this.injected) {
            // Set before the inject call since both onAttach overloads can fire for one attach;
            // the later one then injects nothing.
            this.injected = true;
            ((StickerEffectFragmentInjector) generatedComponent()).inject((StickerEffectFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // Before the first attach the flag is false and null comes back. After detach null comes
        // back too, unless the flag was true, in which case the original wrapper is returned.
        if (super.getContext() == null && !this.contextIsHilt) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // The wrapper cannot be swapped, so a reattach to another activity throws; this must run
        // ahead of ensureContextWrapper.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Inflated views receive a context wrapped for this fragment.
        LayoutInflater cloneContext = super.onGetLayoutInflater(bundle);
        return cloneContext.cloneInContext(FragmentComponentManager.createContextWrapper(cloneContext, this));
    }
}
