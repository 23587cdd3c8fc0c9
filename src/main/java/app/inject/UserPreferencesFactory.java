/*
 * Dagger factory that wraps a CameraSettingsStore as UserPreferences through
 * AppModule.provideUserPreferences, rejecting a null provider result via checkNotNullFromProvides.
 */
package app.inject;

import app.camera.settings.CameraSettingsStore;
import preferences.UserPreferences;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class UserPreferencesFactory implements Factory<UserPreferences> {
 public static UserPreferences provideUserPreferences(CameraSettingsStore userPreferences) {
  return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideUserPreferences(userPreferences));
 }
}
