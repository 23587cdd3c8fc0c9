/*
 * Callback that hands a listener an updated list of media items together with a position.
 */
package app.gallery.callback;

import java.util.List;

import fenvaro.gallery.data.structure.bean.MediaItem;

public interface ItemRangeListener {
    void onItemsUpdated(List<MediaItem> list, int position);
}
