/*
 * Lifecycle hooks for a slideshow callback. The create and save-state hooks receive the activity
 * through a WeakReference together with a Bundle. The enter, exit and destroy hooks receive the
 * activity directly, and enter and exit also take a ViewGroup.
 */
package slideshow;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public interface SlideshowCallback {

   void onCreate(WeakReference activityWeakReference, Bundle bundle);

   boolean isActive();

   void onSaveState(WeakReference activityWeakReference, Bundle bundle);

   void onEnter(Activity activity, ViewGroup viewGroup);

   void onExit(Activity activity, ViewGroup viewGroup);

   void onDestroy(Activity activity);

   /**
    * Static empty bodies for the two WeakReference hooks, taking the callback as a parameter.
    */
   abstract class Defaults {

      // No default behaviour.
      public static void onCreateDefault(SlideshowCallback callback, WeakReference activityWeakReference, Bundle savedInstanceState) {
      }

      // No default behaviour.
      public static void onSaveDefault(SlideshowCallback callback, WeakReference activityWeakReference, Bundle outState) {
      }
   }
}
