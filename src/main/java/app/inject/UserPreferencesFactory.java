package app.inject;

import app.camera.settings.CameraSettingsStore;
import prefs.UserPreferences;

import provision.NullChecks;
import provision.ProviderFactory;

public abstract class UserPreferencesFactory implements ProviderFactory<UserPreferences> {
 /**
  * Wraps the settings store through AppModule, and the result passes through
  * checkNotNullFromProvides.
  */
 public static UserPreferences provideUserPreferences(CameraSettingsStore userPreferences) {
  return NullChecks.checkNotNullFromProvides(AppModule.INSTANCE.provideUserPreferences(userPreferences));
 }
}
