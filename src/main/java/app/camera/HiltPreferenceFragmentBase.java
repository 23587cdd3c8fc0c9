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

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceFragmentCompat;


/**
 * This is the same context wrapping and one-time injection, but built on PreferenceFragmentCompat
 * instead of a plain Fragment.
 */
public abstract class HiltPreferenceFragmentBase extends PreferenceFragmentCompat implements GeneratedComponentManagerHolder {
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
	 * This flag comes from FragmentGetContextFix on first wrap. When true, getContext keeps
	 * returning the wrapper after the parent context is gone.
	 */
	public boolean hiltContextCreated;

	private void ensureComponentContext() {
		// The wrapper is built once and reused, which lets onAttach(Activity) detect a different
		// Activity.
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
		// The volatile read avoids the lock after creation. The second check under the lock stops
		// two threads from each creating a manager.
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
		// With no wrapper yet, any Activity passes; only a re-attach is compared.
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
		// Preference views inflated here get a context tied to this Fragment rather than the bare
		// Activity context.
		return inflater.cloneInContext(
				FragmentComponentManager.createContextWrapper(inflater, this));
	}

	/**
	 * Injects the Fragment if it has not been injected yet.
	 */
	public void injectIfNeeded() {
		if (!injected) {
			// The flag is set before injecting, so a second attach never re-injects, and a failed
			// injection is not retried.
			injected = true;
			((EditorFieldInjector) generatedComponent())
					.inject(UnsafeCasts.unsafeCast(this));
		}
	}
}
