/*
 * Dagger factory that returns a new CameraPresenter from AppModule.provideResourceRepository,
 * checked for null by checkNotNullFromProvides on every call.
 */
package app.inject;

import preview.CameraPresenter;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ResourceRepositoryFactory implements Factory<CameraPresenter> {
 public static CameraPresenter provideResourceRepository() {
  return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideResourceRepository());
 }
}
