package core;

import fenvaro.gallery.ui.base.detail.MediaDetailFragment;

/** Hilt's injector for the media detail fragment (its ad controller). */
public interface MediaDetailFragmentComponent {
    void inject(MediaDetailFragment fragment);
}
