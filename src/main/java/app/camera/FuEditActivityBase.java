package app.camera;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;


/**
 * Hilt base class that creates the component for the edit screen and injects it once a
 * context is available.
 */
public abstract class FuEditActivityBase extends ImmersiveActivity
	implements
	GeneratedComponentManagerHolder {
	/**
	 * This stays null unless onCreate finds a Hilt application, so onDestroy checks for null
	 * before clearing.
	 */
	public SavedStateHandleHolder componentHandle;
	/**
	 * Component manager, created lazily and shared across threads.
	 */
	public volatile ActivityComponentManager activityComponentManager = null;

	/**
	 * Lock guarding the creation of the component manager.
	 */
	public final Object componentLock = new Object();

	/**
	 * Whether this Activity has already been injected.
	 */
	public boolean injected = false;

	/**
	 * Creates a new component manager for this Activity.
	 */
	public ActivityComponentManager createActivityComponentManager() {
		return new ActivityComponentManager(this);
	}

	/**
	 * Returns the generated component of this Activity.
	 */
	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	/**
	 * Returns the component manager, creating it on first use.
	 */
	public final ActivityComponentManager componentManager() {
		// The volatile read skips the lock once set. The second check under the lock keeps two
		// threads from each creating a manager.
		if (activityComponentManager == null) {
			synchronized (componentLock) {
				if (activityComponentManager == null) {
					activityComponentManager = createActivityComponentManager();
				}
			}
		}
		return activityComponentManager;
	}

	/**
	 * Injects the Activity as soon as a context becomes available.
	 */
	private void registerInjectionCallback() {
		addOnContextAvailableListener(new OnContextAvailableListener() {
			@Override
			public void onContextAvailable(Context context) {
				injectActivity();
			}
		});
	}

	public FuEditActivityBase() {
		// The listener is registered in the constructor because it fires from the Activity's
		// onCreate, so fields are set before code after super.onCreate runs.
		registerInjectionCallback();
	}

	/**
	 * When the application provides Hilt components, hands the default creation extras to the
	 * saved-state holder if it has none yet.
	 */
	private void startComponentTracking() {
		// Without a Hilt application there is no holder to track, and componentHandle stays null.
		if (getApplication() instanceof GeneratedComponentManager) {
			componentHandle = componentManager().getSavedStateHandleHolder();
			if (componentHandle.isInvalid()) {
				componentHandle.setExtras(getDefaultViewModelCreationExtras());
			}
		}
	}

	/**
	 * Injects the Activity if it has not been injected yet.
	 */
	public void injectActivity() {
		if (!injected) {
			// The flag is set before the inject call, so injection happens at most once, even if
			// it throws.
			injected = true;
			((FuEditActivityInjector) generatedComponent())
				.inject(UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startComponentTracking();
	}

	/**
	 * Clears the saved-state holder when the Activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// This is null when onCreate skipped tracking.
		if (componentHandle != null) {
			componentHandle.clear();
		}
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}
}
