package gallerylibs;

import fenvaro.gallery.ui.base.libs.GalleryLibsDetailActivity;

/** Hilt's injector for the detail screen of the last capture (its ad controller). */
public interface GalleryLibsDetailActivity_GeneratedInjector {
    void injectGalleryLibsDetailActivity(GalleryLibsDetailActivity activity);
}
