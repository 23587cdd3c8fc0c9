/*
 * Declares one method that injects dependencies into a given TimelineFragment.
 */
package app.gallery.ui;

public interface GalleryInjector {
    void inject(TimelineFragment fragment);
}
