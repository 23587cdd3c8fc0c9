package app.gallery.callback;

import java.util.List;

/**
 * Receives a list together with the position it applies to.
 */
public interface ItemRangeListener {
    void onItemsUpdated(List list, int position);
}
