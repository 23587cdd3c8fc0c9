package app.inject;

import app.checksum.CameraNavigator;
import app.media.storage.AppConfigures;

import provision.NullChecks;
import provision.ProviderFactory;

public abstract class FuControllerFactory implements ProviderFactory<AppConfigures> {
 /**
  * Delegates to the shared module and passes the result through checkNotNullFromProvides.
  */
 public static AppConfigures provideFuController(CameraNavigator fuCallback) {
  return NullChecks.checkNotNullFromProvides(AppModule.INSTANCE.provideFuController$org_cocos_cocos2dx_alpha(fuCallback));
 }
}
