/*
 * Dagger factory that builds the StickerUiCallback from a CameraNavigator through AppModule,
 * rejecting a null provider result with checkNotNullFromProvides.
 */
package app.inject;

import app.checksum.CameraNavigator;
import ui.StickerUiCallback;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class HostUiFactory implements Factory<StickerUiCallback> {
 public static StickerUiCallback provideHostUi(CameraNavigator hostUiCallback) {
  return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideHostUi$org_cocos_cocos2dx_alpha(hostUiCallback));
 }
}
