/*
 * Merges image and video items, sorted by MediaItem's natural order, into TimeLocationItem groups
 * keyed by file path, each with total, image and video counts and a summed size. Groups are
 * rebuilt on every getGroups or resolveGroup call, so edits to returned groups are not kept.
 */
package app.group;

import android.text.TextUtils;

import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.TimeLocationItem;
import fenvaro.gallery.data.structure.bean.VideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MediaTimeGroups {
    public final List allItems;

    public MediaTimeGroups(List imageItems, List videoItems) {
        Intrinsics.checkNotNullParameter(imageItems, "mImageItems");
        Intrinsics.checkNotNullParameter(videoItems, "mVideoItems");
        // A new list, so later changes to the input lists are not seen; the sort is stable.
        this.allItems = new ArrayList();
        this.allItems.addAll(imageItems);
        this.allItems.addAll(videoItems);
        Collections.sort(this.allItems, MediaItem.Companion.getNaturalOrder());
    }



    public final String getGroupKey(MediaItem mediaItem) {
        if (mediaItem != null) {
            return mediaItem.getFilePath();
        }
        return null;
    }

    public final List getGroups() {
        return buildGroups();
    }

    public final TimeLocationItem resolveGroup(TimeLocationItem timeLocationItem) {
        Intrinsics.checkNotNullParameter(timeLocationItem, "item");

        TimeLocationItem matchedItem = null;
        String key = timeLocationItem.getTitle();

        // With several equal titles the last match wins; TextUtils.equals treats two nulls as
        // equal.
        for (TimeLocationItem groupItem : (List<TimeLocationItem>) buildGroups()) {
            if (TextUtils.equals(key, groupItem.getTitle())) {
                matchedItem = groupItem;
            }
        }

        // With no match, the given item is emptied in place and returned.
        if (matchedItem == null) {
            timeLocationItem.setCount(0);
            timeLocationItem.setVideoCount(0);
            timeLocationItem.setImageCount(0);
            timeLocationItem.getMediaList().clear();
            timeLocationItem.setFileSize(0);
        }

        return matchedItem != null ? matchedItem : timeLocationItem;
    }

    public final List buildGroups() {
        List arrayList = new ArrayList();
        // The map finds a group by key; the list keeps groups in the order of their first item.
        HashMap hashMap = new HashMap();


        for (MediaItem mediaItem : (List<MediaItem>) this.allItems) {
            String key = getGroupKey(mediaItem);
            // Items whose key is null are skipped.
            if (key != null) {
                TimeLocationItem timeLocationItem = (TimeLocationItem) hashMap.get(key);
                if (timeLocationItem == null) {
                    // The first item goes to the constructor and is also added to the media list
                    // below.
                    timeLocationItem = new TimeLocationItem(key, 0, 0, 0, 0, mediaItem, new ArrayList<>(), 0L);
                    arrayList.add(timeLocationItem);
                    hashMap.put(key, timeLocationItem);
                }

                timeLocationItem.getMediaList().add(mediaItem);
                timeLocationItem.setCount(timeLocationItem.getCount() + 1);

                // Other MediaItem types raise only the total. E.g. an image and a video at path p
                // plus an image at q give p: 2 (1 image, 1 video) and q: 1.
                if (mediaItem instanceof ImageItem) {
                    timeLocationItem.setImageCount(timeLocationItem.getImageCount() + 1);
                } else if (mediaItem instanceof VideoItem) {
                    timeLocationItem.setVideoCount(timeLocationItem.getVideoCount() + 1);
                }

                timeLocationItem.setFileSize(timeLocationItem.getFileSize() + mediaItem.getSize());
            }
        }

        return arrayList;
    }
}
