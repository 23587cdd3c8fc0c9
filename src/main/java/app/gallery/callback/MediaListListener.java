package app.gallery.callback;

import fenvaro.gallery.data.structure.bean.MediaItem;

import java.util.List;

/**
 * Adds whole-list callbacks on top of the single-item callback.
 */
public interface MediaListListener extends MediaItemListener {
    void onListChanged(List oldList, List newList);

    void onListAdded(List mediaList);

    void onListRemoved(List mediaList);

    // Default behaviour that implementers can delegate to.
    abstract class DefaultImpls {
        public static void onListChanged(MediaListListener listener, List oldList, List newList) {
        }

        public static void onListAdded(MediaListListener listener, List mediaList) {
        }

        /**
         * Forwards to the item-level default, so both interfaces share one empty implementation.
         */
        public static void onItemAdded(MediaListListener listener, MediaItem newItem) {
            MediaItemListener.DefaultImpls.onItemAdded(listener, newItem);
        }

        public static void onListRemoved(MediaListListener listener, List mediaList) {
        }
    }
}
