/*
 * Creates one BannerLifecycleHandler when the provider is built and returns that same instance
 * from every getCallback call.
 */
package slideshow;

import app.ads.BannerLifecycleHandler;

public final class DefaultCallbackProvider extends CallbackProvider {

   public final SlideshowCallback callback = new BannerLifecycleHandler();

   @Override
   public SlideshowCallback getCallback() {
      return this.callback;
   }
}
