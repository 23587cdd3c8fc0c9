/*
 * Base for strategies that sort lists of media items, with two comparators that reverse the usual
 * order and an id-based binary search. Subclasses implement sort. findIndex gives meaningful
 * results only on a list already ordered by descending media id, the order mediaItemComparator
 * imposes.
 */
package app.gallery.data;

import fenvaro.gallery.data.structure.bean.MediaItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class MediaSorter<T extends MediaItem> {
    public List<MediaItem> list;
    public MediaSorter parent;
    public final Comparator<Comparable<Object>> comparableComparator = new Comparator() {
        @Override
        public final int compare(Object first, Object second) {
            int result;
            // Delegates to compareComparables, so sorting with this comparator puts the largest
            // value first, e.g. 3 before 1.
            result = MediaSorter.compareComparables((Comparable) first, (Comparable) second);
            return result;
        }
    };
    public final Comparator<MediaItem> mediaItemComparator = new Comparator() {
        @Override
        public final int compare(Object first, Object second) {
            int result;
            result = MediaSorter.compareMediaItems((MediaItem) first, (MediaItem) second);
            return result;
        }
    };

    // Reversed natural order; a null on either side yields -1.
    public static final int compareComparables(Comparable comparable, Comparable old) {
        if (old == null || comparable == null) {
            return -1;
        }
        // Calling compareTo on old with the new value reverses natural order:
        // compareComparables(1, 3) returns 3.compareTo(1) > 0, placing 3 first.
        return old.compareTo(comparable);
    }

    // Orders media items by id in reversed order; a null on either side yields -1.
    public static final int compareMediaItems(MediaItem mediaItem, MediaItem old) {
        if (old == null || mediaItem == null) {
            return -1;
        }
        // Example: ids 5 and 9 give compare(9, 5) = 1, so 9 sorts before 5.
        return Intrinsics.compare(old.getMediaId(), mediaItem.getMediaId());
    }

    /**
     * Example with ids [9, 5, 2]: searching id 5 returns 1. Searching id 7 first meets 5 (result
     * 1, move left), then 9 (result -1, move right), ending at insertion point 1 and returning -2.
     * An ascending list gives wrong answers.
     */
    public final int findIndex(List<T> mediaList, T mediaItem) {
        return Collections.binarySearch(mediaList, mediaItem, this.mediaItemComparator);
    }

    public final Comparator getComparableComparator() {
        return this.comparableComparator;
    }

    public MediaSorter getParent() {
        return this.parent;
    }

    public abstract List<T> sort(List<T> mediaItems);

    public final void setList(List<MediaItem> list) {
        this.list = list;
    }
}
