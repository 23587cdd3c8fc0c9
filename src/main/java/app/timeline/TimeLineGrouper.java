/*
 * Builds a flat timeline list from media items. Items are grouped by a key chosen by groupMode (0
 * file path, 1 title, otherwise display name), and the first item for each key becomes a
 * TimeLineGroupItem header kept sorted in groups. Later items with that key are inserted in
 * natural order into the list the cache returns for the key. The result lists each header followed
 * by its items, and each header records span count and group size.
 */
package app.timeline;

import cache.MediaCache;

import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.TimeLineGroupItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.gallery.DateUtils;
import app.gallery.NoopLogger;
import app.gallery.ObjectUtils;

import kotlin.jvm.internal.Intrinsics;

public final class TimeLineGrouper {
    public final MediaCache groupCache;
    public final List groups;
    public final List mediaItems;

    public TimeLineGrouper(List mediaItems) {
        Intrinsics.checkNotNullParameter(mediaItems, "mMediaItems");
        this.mediaItems = mediaItems;
        this.groups = new ArrayList();
        this.groupCache = new MediaCache();
    }

    /**
     * Arguments reach compareByDate in swapped order, so groups sort in the reverse of that
     * method's order; a null on either side sorts as less.
     */
    public static final int compareGroups(TimeLineGroupItem first, TimeLineGroupItem second) {
        return (second == null || first == null) ? -1 : second.compareByDate(first);
    }

    public final List groupMediaItems(int groupMode) {
        String groupKey;
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList result = new ArrayList();
        Comparator<TimeLineGroupItem> comparator = (first, second) -> compareGroups(first, second);
        Iterator it = this.mediaItems.iterator();
        while (it.hasNext()) {
            MediaItem item = (MediaItem) it.next();
            if (!ObjectUtils.isNull(item)) {
                if (groupMode != 0) {
                    groupKey = groupMode != 1 ? item.getDisplayName() : item.getTitle();
                } else {
                    groupKey = item.getFilePath();
                }
                if (groupKey != null) {
                    List groupItems = groupCache.get(groupKey);
                    // An empty cached list means this key is new, so the item seeds the cache and
                    // a header is built from it.
                    if (groupItems.isEmpty()) {
                        groupCache.put(groupKey, item);
                        TimeLineGroupItem timeLineGroupItem = new TimeLineGroupItem(item);
                        DateUtils dateUtils = DateUtils.INSTANCE;
                        timeLineGroupItem.setExpanded(dateUtils.isSameDay(timeLineGroupItem.getDateTaken()));
                        timeLineGroupItem.setPinned(dateUtils.isYesterday(timeLineGroupItem.getDateTaken()));
                        // binarySearch returns -(insertion point)-1 when absent, so -3 gives index
                        // 2; a header comparing equal to an existing one yields a non-negative
                        // index and is not added.
                        int groupIndex = Collections.binarySearch(this.groups, timeLineGroupItem, comparator);
                        if (groupIndex < 0) {
                            this.groups.add(Math.abs(groupIndex) - 1, timeLineGroupItem);
                        }
                    } else {
                        // An item equal under natural order to one already in the group is
                        // skipped.
                        int itemIndex = Collections.binarySearch(groupItems, item, MediaItem.Companion.getNaturalOrder());
                        if (itemIndex < 0) {
                            groupItems.add(Math.abs(itemIndex) - 1, item);
                        }
                    }
                }
            }
        }
        NoopLogger.instance.error("ProcessTimer", " process  " + (System.currentTimeMillis() - currentTimeMillis));
        for (TimeLineGroupItem group : (List<TimeLineGroupItem>) this.groups) {
            group.setSpanCount(groupMode);
            // Recomputes the key from the header with the same mode rule as the grouping loop,
            // then appends the header followed by its cached items.
            String key = groupMode != 0 ? groupMode != 1 ? group.getDisplayName() : group.getTitle() : group.getFilePath();
            List groupItems = groupCache.get(key);
            Intrinsics.checkNotNullExpressionValue(groupItems, "get(...)");
            result.add(group);
            result.addAll(groupItems);
            group.setGroupSize(groupItems.size());
        }
        return result;
    }
}
