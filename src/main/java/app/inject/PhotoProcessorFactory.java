package app.inject;

import app.makeup.data.MakeupBundleDownloader;

import provision.NullChecks;
import provision.ProviderFactory;

public abstract class PhotoProcessorFactory implements ProviderFactory<MakeupBundleDownloader> {
 /**
  * Each call yields a new downloader, which is checked for null before return.
  */
 public static MakeupBundleDownloader providePhotoProcessor() {
  return NullChecks.checkNotNullFromProvides(AppModule.INSTANCE.providePhotoProcessor$org_cocos_cocos2dx_alpha());
 }
}
