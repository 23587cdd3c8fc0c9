/*
 * Builds a DefaultCallbackProvider by reflection. An InstantiationException or
 * IllegalAccessException is logged under the tag SlideshowCallbackUtils and yields null, so
 * callers must check for null.
 */
package slideshow;

import android.util.Log;

public abstract class SlideshowCallbackUtils {

   public static CallbackProvider createCallback() {
      try {
         return DefaultCallbackProvider.class.newInstance();
      } catch (InstantiationException e) {
         Log.e("SlideshowCallbackUtils", "InstantiationException  " + e.getMessage());
      } catch (IllegalAccessException e) {
         Log.e("SlideshowCallbackUtils", "IllegalAccessException  " + e.getMessage());
      }

      return null;
   }
}
