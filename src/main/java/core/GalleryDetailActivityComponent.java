package core;

import fenvaro.gallery.ui.base.detail.GalleryDetailActivity;

/** Hilt's injector for the gallery's detail screen (its ad controller). */
public interface GalleryDetailActivityComponent {
    void inject(GalleryDetailActivity activity);
}
