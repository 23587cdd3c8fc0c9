package app.camera;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;


/**
 * This base casts itself to CameraFragment when injecting, so only a CameraFragment subclass can
 * extend it without a ClassCastException.
 */
public abstract class HiltFragmentBase extends Fragment implements GeneratedComponentManagerHolder {
	/**
	 * Component manager, created lazily and shared across threads.
	 */
	public volatile FragmentComponentManager componentManager;

	/**
	 * Lock guarding the creation of the component manager.
	 */
	public final Object componentLock = new Object();

	/**
	 * Whether this Fragment has already been injected.
	 */
	public boolean injected = false;

	/**
	 * The Fragment's parent Context wrapped for Hilt; created on first attach or context lookup.
	 */
	public ContextWrapper componentContext;
	/**
	 * This flag comes from FragmentGetContextFix when the wrapper is first made. When true,
	 * getContext keeps returning the wrapper even after the parent context is gone.
	 */
	public boolean hiltContextCreated;

	private void ensureComponentContext() {
		// The wrapper is built only once and reused on every later attach, which lets
		// onAttach(Activity) compare against the first Activity.
		if (componentContext == null) {
			componentContext =
					FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
			hiltContextCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	/**
	 * Returns the generated component of this Fragment.
	 */
	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	/**
	 * Returns the component manager, creating it on first use.
	 */
	public final FragmentComponentManager componentManager() {
		// The volatile read skips the lock once the manager is set. The second check under the
		// lock stops two threads from each creating a manager.
		if (componentManager == null) {
			synchronized (componentLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	/**
	 * Creates a new component manager for this Fragment.
	 */
	public FragmentComponentManager createComponentManager() {
		return new FragmentComponentManager(this);
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	public Context getContext() {
		// With no parent context and the flag false, null is returned rather than wrapping a null
		// context.
		if (super.getContext() == null && !hiltContextCreated) {
			return null;
		}
		ensureComponentContext();
		return componentContext;
	}

	/**
	 * Fails if the Fragment is attached again to a different Activity, then injects it.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// With no wrapper yet, any Activity is accepted; only a re-attach is compared.
		boolean attachedToSameActivity = componentContext == null
				|| FragmentComponentManager.findActivity(componentContext) == activity;
		Preconditions.checkState(attachedToSameActivity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		ensureComponentContext();
		injectIfNeeded();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		ensureComponentContext();
		injectIfNeeded();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Views inflated by this Fragment get a context tied to it rather than the bare Activity
		// context.
		return inflater.cloneInContext(
				FragmentComponentManager.createContextWrapper(inflater, this));
	}

	/**
	 * Injects the Fragment if it has not been injected yet.
	 */
	public void injectIfNeeded() {
		if (!injected) {
			// The flag is set before injecting, so a second attach never injects again, and a
			// failed injection is not retried.
			injected = true;
			((FuViewInjector) generatedComponent())
					.injectView(UnsafeCasts.unsafeCast(this));
		}
	}
}
