package app.inject;

import app.checksum.CameraNavigator;
import ui.StickerUiCallback;

import provision.NullChecks;
import provision.ProviderFactory;

public abstract class HostUiFactory implements ProviderFactory<StickerUiCallback> {
 /**
  * Delegates to AppModule, and the new host UI bridge passes through checkNotNullFromProvides.
  */
 public static StickerUiCallback provideHostUi(CameraNavigator hostUiCallback) {
  return NullChecks.checkNotNullFromProvides(AppModule.INSTANCE.provideHostUi$org_cocos_cocos2dx_alpha(hostUiCallback));
 }
}
