package app.inject;

import app.preview.PreviewRenderer;

import provision.NullChecks;
import provision.ProviderFactory;

public abstract class ResourceRepositoryFactory implements ProviderFactory<PreviewRenderer> {
 /**
  * Every call builds a new render bridge through the shared module, checked for null.
  */
 public static PreviewRenderer provideResourceRepository() {
  return NullChecks.checkNotNullFromProvides(AppModule.INSTANCE.provideResourceRepository());
 }
}
