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

    public TimeLineGrouper(List list) {
        Intrinsics.checkNotNullParameter(list, "mMediaItems");
        this.mediaItems = list;
        this.groups = new ArrayList();
        this.groupCache = new MediaCache();
    }

    /**
     * Arguments are swapped, reversing compareByDate order; a null on either side puts the first
     * argument before the second.
     */
    public static final int compareGroups(TimeLineGroupItem timeLineGroupItem, TimeLineGroupItem timeLineGroupItem2) {
        return (timeLineGroupItem2 == null || timeLineGroupItem == null) ? -1 : timeLineGroupItem2.compareByDate(timeLineGroupItem);
    }

    public final List groupMediaItems(int i) {
        String displayName;
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList arrayList = new ArrayList();
        Comparator<TimeLineGroupItem> comparator = (v1, v2) -> compareGroups(v1, v2);
        Iterator it = this.mediaItems.iterator();
        while (it.hasNext()) {
            MediaItem item = (MediaItem) it.next();
            if (!ObjectUtils.isNull(item)) {
                // Grouping key: 0 uses the file path, 1 the title, any other value the display
                // name.
                if (i != 0) {
                    displayName = i != 1 ? item.getDisplayName() : item.getTitle();
                } else {
                    displayName = item.getFilePath();
                }
                // Items with a null key are left out entirely.
                if (displayName != null) {
                    List list = groupCache.get(displayName);
                    // Relies on get returning a non-null list; an empty one means the key is new
                    // and this item starts a group.
                    if (list.isEmpty()) {
                        groupCache.put(displayName, item);
                        TimeLineGroupItem timeLineGroupItem = new TimeLineGroupItem(item);
                        DateUtils dateUtils = DateUtils.INSTANCE;
                        // Today's group starts expanded and yesterday's pinned.
                        timeLineGroupItem.setExpanded(dateUtils.isSameDay(timeLineGroupItem.getDateTaken()));
                        timeLineGroupItem.setPinned(dateUtils.isYesterday(timeLineGroupItem.getDateTaken()));
                        int binarySearch = Collections.binarySearch(this.groups, timeLineGroupItem, comparator);
                        if (binarySearch < 0) {
                            // A negative result is -(insertion point) - 1, so -3 inserts at index
                            // 2; a header comparing equal to an existing one is not added.
                            this.groups.add(Math.abs(binarySearch) - 1, timeLineGroupItem);
                        }
                    } else {
                        int binarySearch2 = Collections.binarySearch(list, item, MediaItem.Companion.getNaturalOrder());
                        // Items comparing equal to one already in the list are dropped.
                        if (binarySearch2 < 0) {
                            list.add(Math.abs(binarySearch2) - 1, item);
                        }
                    }
                }
            }
        }
        NoopLogger.instance.error("ProcessTimer", " process  " + (System.currentTimeMillis() - currentTimeMillis));
        for (TimeLineGroupItem timeLineGroupItem2 : (List<TimeLineGroupItem>) this.groups) {
            timeLineGroupItem2.setSpanCount(i);
            // Must pick the same key as the grouping step above, or the lookup misses the group's
            // items.
            String filePath = i != 0 ? i != 1 ? timeLineGroupItem2.getDisplayName() : timeLineGroupItem2.getTitle() : timeLineGroupItem2.getFilePath();
            List list2 = groupCache.get(filePath);
            Intrinsics.checkNotNullExpressionValue(list2, "get(...)");
            arrayList.add(timeLineGroupItem2);
            arrayList.addAll(list2);
            timeLineGroupItem2.setGroupSize(list2.size());
        }
        return arrayList;
    }
}
