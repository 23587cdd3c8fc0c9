package app.camera;

/**
 * HiltPreferenceFragmentBase casts its component to this type and passes itself as a
 * SettingsFragment.
 */
public interface EditorFieldInjector {
	/**
	 * Injects dependencies into the fields in {@link SettingsFragment}.
	 */
	void inject(SettingsFragment settingsFragment);
}
