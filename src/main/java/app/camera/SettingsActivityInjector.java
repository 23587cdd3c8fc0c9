package app.camera;

import com.faceunity.fu_ui.view.SettingsActivity;

/**
 * SettingsActivityBase casts its component to this type and passes itself as a SettingsActivity.
 */
public interface SettingsActivityInjector {
	/**
	 * Injects dependencies into the fields in {@link SettingsActivity}.
	 */
	void inject(SettingsActivity settingsActivity);
}
