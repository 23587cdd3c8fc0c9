/*
 * Dagger factory with no inputs that gets a new MakeupBundleDownloader from AppModule and rejects
 * a null result through checkNotNullFromProvides.
 */
package app.inject;

import app.makeup.data.MakeupBundleDownloader;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class PhotoProcessorFactory implements Factory<MakeupBundleDownloader> {
 public static MakeupBundleDownloader providePhotoProcessor() {
  return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePhotoProcessor$org_cocos_cocos2dx_alpha());
 }
}
