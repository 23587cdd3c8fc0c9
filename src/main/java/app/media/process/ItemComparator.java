/*
 * Lets the diff library compare ImageItems by Objects.equals, so two null items count as the same.
 */
package app.media.process;

import fenvaro.gallery.data.structure.bean.ImageItem;

import java.util.Objects;

public final class ItemComparator implements matching.ItemComparator {
    @Override
    public boolean isSameItem(Object first, Object second) {
        return isSameItem((ImageItem) first, (ImageItem) second);
    }

    public boolean isSameItem(ImageItem imageItem, ImageItem t1) {
        return Objects.equals(imageItem, t1);
    }
}
