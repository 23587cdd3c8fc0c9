/*
 * Dagger factory that turns a CameraNavigator into the AppConfigures instance built by AppModule,
 * with checkNotNullFromProvides rejecting a null result from the provider.
 */
package app.inject;

import app.checksum.CameraNavigator;
import app.media.storage.AppConfigures;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class FuControllerFactory implements Factory<AppConfigures> {
 public static AppConfigures provideFuController(CameraNavigator fuCallback) {
  return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFuController$org_cocos_cocos2dx_alpha(fuCallback));
 }
}
