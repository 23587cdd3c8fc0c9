/*
 * Gives implementations default behaviour through a nested holder of static helpers: unless
 * overridden, isEnabled returns true and getActivityClass returns GalleryDetailActivity.
 */
package app.inject2;

import fenvaro.gallery.ui.base.detail.GalleryDetailActivity;

public interface DetailActivityProvider {

   abstract class DetailActivityDefaults {
        public static boolean isEnabled(DetailActivityProvider provider) {
            return true;
        }
        public static Class getActivityClass(DetailActivityProvider provider) {
            return GalleryDetailActivity.class;
        }
    }

    default boolean isEnabled() {
        return DetailActivityDefaults.isEnabled(this);
    }

    default Class getActivityClass() {
        return DetailActivityDefaults.getActivityClass(this);
    }
}
