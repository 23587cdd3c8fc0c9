/*
 * Brings the DAO's stored images in line with an incoming list by diffing the two and applying the
 * collected changes. The stored list is sorted and diffed against the incoming one using
 * ItemComparator, and the result is dispatched to a CompareCallback that fills four lists. The DAO
 * then updates changed images, deletes removed images and their featured records, and inserts new
 * ones. If a parent sorter is set, its non-null result is returned instead of the inserted items.
 */
package app.media.process;

import diff.ListDiff;

import app.gallery.dao.AppMediaDao;
import app.gallery.data.MediaSorter;
import app.gallery.NoopLogger;

import fenvaro.gallery.data.structure.bean.FeaturedImageItem;
import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.MediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ImageCompareProcessor extends MediaSorter<ImageItem> {
    public final AppMediaDao mediaDao;

    public ImageCompareProcessor(AppMediaDao mAppMediaDao) {
        this.mediaDao = mAppMediaDao;
    }

    /**
     * Static accessor through which CompareCallback reaches this processor's DAO.
     */
    public static final AppMediaDao getMediaDao(ImageCompareProcessor processor) {
        return processor.mediaDao;
    }

    @Override
    public List<ImageItem> sort(List<ImageItem> data) {
        long startTime = System.currentTimeMillis();
        final List<ImageItem> added = new ArrayList<>();
        final List<ImageItem> updated = new ArrayList<>();
        final List<ImageItem> featuredImages = new ArrayList<>();
        final List<FeaturedImageItem> featuredItems = new ArrayList<>();
        try {
            List<ImageItem> mediaStoreItems = mediaDao.getAllImages();
            Collections.sort(mediaStoreItems, MediaItem.Companion.getNaturalComparator());
            ListDiff listDiff = new ListDiff(mediaStoreItems, data, new ItemComparator());
            listDiff.calculate().dispatchTo(new CompareCallback(added, data, updated, featuredImages, this, featuredItems));
        } catch (Exception ignored) {
            // a failed comparison keeps whatever changes were collected so far
        }

        // Each write runs only for a non-empty list, in this order: update, delete images, delete
        // featured records, insert.
        if (updated.size() > 0) {
            mediaDao.updateImages(updated);
        }
        if (featuredImages.size() > 0) {
            mediaDao.deleteImages(featuredImages);
        }
        if (!featuredItems.isEmpty()) {
            mediaDao.deleteFeaturedImages(featuredItems);
        }
        if (added.size() > 0) {
            mediaDao.insertImages(added);
        }

        long endTime = System.currentTimeMillis();
        NoopLogger.instance.error("ProcessTimer", "ImageCompareProcessor ---> " + (endTime - startTime));

        if (getParent() != null) {
            List<ImageItem> sort = getParent().sort(data);
            if (sort != null) {
                return sort;
            }
        }

        return added;
    }

}
