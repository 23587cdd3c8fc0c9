package core;

import fenvaro.gallery.ui.base.detail.BaseGalleryDetailFragment;

/** Hilt's injector for the detail fragment base (its ad controller). */
public interface GalleryDetailFragmentComponent {
    void inject(BaseGalleryDetailFragment fragment);
}
