/*
 * Groups the stored images and videos by country into TimeLocationItem entries, and looks up one
 * country's group. groupByLocation reads both media types from AppMediaDao and sorts them together
 * with MediaItem's comparator. It then walks the sorted list, adding each item to its country's
 * group and raising that group's total, image and video counts and byte size. Groups appear in the
 * order of their first item. matchLocation rebuilds every group on each call.
 */
package app.media.data;

import android.text.TextUtils;
import android.util.Log;

import app.gallery.dao.AppMediaDao;

import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.TimeLocationItem;
import fenvaro.gallery.data.structure.bean.VideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LocationGrouper {

    public final AppMediaDao appMediaDao;

    public LocationGrouper(AppMediaDao appMediaDao) {
        Intrinsics.checkNotNullParameter(appMediaDao, "mAppMediaDao");
        this.appMediaDao = appMediaDao;
    }

    /**
     * 按地点分组媒体
     */
    public final List groupByLocation() {
        List result = new ArrayList();
        try {
            List imageList = this.appMediaDao.queryImages();
            List videoList = this.appMediaDao.queryVideos();
            List mediaList = new ArrayList();
            mediaList.addAll(imageList);
            mediaList.addAll(videoList);
            // Sorting before grouping sets the order inside each group's list and decides which
            // item creates each group.
            Collections.sort(mediaList, MediaItem.COMPANION.getComparator());

            HashMap countryMap = new HashMap();
            Iterator<MediaItem> it = mediaList.iterator();
            while (it.hasNext()) {
                MediaItem item = it.next();
                String country = item.getCountry();
                // Items with no country are left out of every group.
                if (country == null) continue;

                TimeLocationItem locationItem = (TimeLocationItem) countryMap.get(country);
                if (locationItem == null) {
                    // The first item for a country creates the group, and then it is added below
                    // like every other item. Example: two images and one video from one country
                    // give image count 2, video count 1 and three list entries.
                    locationItem = new TimeLocationItem(country, 0, 0, 0, 1, item, null, 0L, 206, null);
                    result.add(locationItem);
                    countryMap.put(country, locationItem);
                }

                locationItem.getMediaList().add(item);
                locationItem.setCount(locationItem.getCount() + 1);

                if (item instanceof ImageItem) {
                    locationItem.setImageCount(locationItem.getImageCount() + 1);
                } else if (item instanceof VideoItem) {
                    locationItem.setVideoCount(locationItem.getVideoCount() + 1);
                }

                locationItem.setTotalSize(locationItem.getTotalSize() + item.getSize());
            }
        } catch (IllegalStateException e) {
            Log.e("AddressProcessor", "getLocationImage error: " + e);
        }
        return result;
    }

    /**
     * 匹配特定地点
     */
    public final TimeLocationItem matchLocation(TimeLocationItem targetLocation) {
        // Returns the newly built group whose country matches targetLocation's. When none matches,
        // targetLocation itself is returned.
        Intrinsics.checkNotNullParameter(targetLocation, "item");
        TimeLocationItem foundLocation = null;
        List locations = groupByLocation();
        String targetCountry = targetLocation.getCountry();

        Iterator<TimeLocationItem> it = locations.iterator();
        while (it.hasNext()) {
            TimeLocationItem location = it.next();
            if (TextUtils.equals(targetCountry, location.getCountry())) {
                foundLocation = location;
            }
        }

        // The target is zeroed in place, so any other holder of this object sees the empty counts,
        // size and list.
        if (foundLocation == null) {
            targetLocation.setCount(0);
            targetLocation.setVideoCount(0);
            targetLocation.setImageCount(0);
            targetLocation.getMediaList().clear();
            targetLocation.setTotalSize(0L);
        }

        return foundLocation != null ? foundLocation : targetLocation;
    }
}
