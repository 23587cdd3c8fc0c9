/*
 * Abstract supplier of the SlideshowCallback that callers obtain through getCallback.
 */
package slideshow;

public abstract class CallbackProvider {

   public abstract SlideshowCallback getCallback();
}
