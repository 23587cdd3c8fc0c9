package app.gallery.callback;

import fenvaro.gallery.data.structure.bean.MediaItem;

public interface MediaItemListener {
    void onItemAdded(MediaItem newItem);

    // Default behaviour that implementers can delegate to.
    abstract class DefaultImpls {
        /**
         * The body is empty, so implementers that delegate here ignore added items.
         */
        public static void onItemAdded(MediaItemListener listener, MediaItem newItem) {
        }
    }
}
