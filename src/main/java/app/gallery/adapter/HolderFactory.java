package app.gallery.adapter;

import fenvaro.gallery.data.structure.bean.MediaItem;

/**
 * What a selectable picker cell asks of its screen, beyond a grid cell's adapter.HolderFactory:
 * the selection mode at a position, whether durations show, and an item's place in the selection.
 */
public interface HolderFactory extends adapter.HolderFactory {

    boolean isMultiSelectMode(int position);

    boolean isChoiceMode(int position);

    boolean isDurationHidden();

    /** The item's 0-based order in the selection; -1 when it is not selected. */
    int indexOfSelected(MediaItem mediaItem);
}
