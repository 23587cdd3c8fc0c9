/*
 * Merges a freshly queried image list with the DAO's stored images and writes back what changed.
 * When the DAO is empty, every incoming item is inserted and returned. Otherwise each incoming
 * item with a stored match takes over the stored values, is queued for update if it still differs,
 * and has its featured record replaced or dropped. Registered processors are disabled once per
 * call, and the sorted stored list is handed to the parent sorter before the parent's own sort
 * runs. forceFull decides whether stored file metadata wins and holds for one call only.
 */
package app.media.process;

import android.text.TextUtils;

import app.gallery.dao.AppMediaDao;
import app.gallery.data.MediaSorter;
import app.gallery.DateUtils;
import app.gallery.NoopLogger;

import fenvaro.gallery.data.structure.bean.FeaturedImageItem;
import fenvaro.gallery.data.structure.bean.ImageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import task.MediaProcessor;

public final class ImageMediaStoreProcessor extends MediaSorter<ImageItem> {
    public final AppMediaDao mediaDao;
    public final List<MediaProcessor> processors;
    /**
     * Reset at the start of each sort so processors are disabled at most once per call.
     */
    public boolean notified;
    public boolean forceFull;

    public ImageMediaStoreProcessor(AppMediaDao mAppMediaDao) {
        super();
        this.mediaDao = mAppMediaDao;
        this.processors = new ArrayList<>();
    }

    @Override
    public synchronized List<ImageItem> sort(List<ImageItem> data) {
        notified = false;
        long start = System.currentTimeMillis();

        // In a forced run processors are disabled before the query; otherwise this happens after
        // the merge loop or on the empty-DAO path.
        if (forceFull) {
            notifyProcessors();
        }

        List<ImageItem> mediaStoreItems = mediaDao.getAllImages();

        long queryTime = System.currentTimeMillis();
        NoopLogger.instance.error("ProcessTimer", "ImageMediaStoreProcess.QueryTime ---> " + (queryTime - start));
        // insert to dao
        if (mediaStoreItems.isEmpty()) {
            // Empty stored list: everything is new, so all items are inserted and returned without
            // consulting the parent.
            notifyProcessors();
            mediaDao.insertImages(data);
            long endTime = System.currentTimeMillis();
            NoopLogger.instance.error("ProcessTimer", "ImageMediaStoreProcess.insertAll ---> " + (endTime - start));
            return data;
        }

        final List<ImageItem> updateItems = new ArrayList<>();
        final List<FeaturedImageItem> newFeaturedItems = new ArrayList<>();
        final List<FeaturedImageItem> existFeaturedItems = new ArrayList<>();

        final ListIterator<ImageItem> i = data.listIterator();
        while (i.hasNext()) {
            ImageItem imageItem = i.next();
            final int index = findIndex(mediaStoreItems, imageItem);
            ImageItem storedItem = index >= 0 ? mediaStoreItems.get(index) : null;
            if (storedItem != null) {
                // These fields always come from the stored copy, whether or not the run is forced.
                imageItem.setSelected(storedItem.isSelected());
                imageItem.setSortKey(storedItem.getSortKey());
                imageItem.setLongitude(storedItem.getLongitude());
                imageItem.setLatitude(storedItem.getLatitude());
                imageItem.setThumbnailPath(storedItem.getThumbnailPath());
                imageItem.setPreviewPath(storedItem.getPreviewPath());
                imageItem.setOriginalPath(storedItem.getOriginalPath());
                imageItem.setDateString(storedItem.getDateString());
                imageItem.setLocationName(storedItem.getLocationName());
                imageItem.setChecksum(storedItem.getChecksum());

                // With an unchanged dateTaken outside a forced run, the stored path, title, mime
                // type and display name also win; a forced run keeps the incoming ones.
                if (!forceFull && imageItem.getDateTaken() == storedItem.getDateTaken()) {
                    imageItem.setFilePath(storedItem.getFilePath());
                    imageItem.setTitle(storedItem.getTitle());
                    imageItem.setMimeType(storedItem.getMimeType());
                    imageItem.setDisplayName(storedItem.getDisplayName());
                }

                // Equality decides everything here: an item equal to its stored copy is neither
                // updated nor has its featured record touched.
                if (!Objects.equals(storedItem, imageItem)) {
                    updateItems.add(imageItem);
                    FeaturedImageItem featuredItem = mediaDao.findFeaturedImageById(imageItem.getMediaId());

                    if (featuredItem != null) {
                        // The old featured record is always deleted; a replacement is added only
                        // when the check below passes.
                        existFeaturedItems.add(featuredItem);

                        String date = featuredItem.getFeaturedLabel();
                        date = date != null ? date : DateUtils.INSTANCE.formatYear(featuredItem.getDateTaken());

                        String imageFilePath = imageItem.getFilePath();
                        if (imageFilePath == null) {
                            imageFilePath = DateUtils.INSTANCE.formatYear(imageItem.getDateTaken());
                        }

                        imageItem.setFilePath(imageFilePath);

                        // A replacement is built only when the label, or its year fallback, equals
                        // the image's file path, or its year fallback. For instance, a label-less
                        // record and a path-less image whose dateTaken values format to the same
                        // year will match.
                        if (TextUtils.equals(date, imageFilePath)) {
                            // create new featured item
                            FeaturedImageItem newFeaturedItem = new FeaturedImageItem(imageItem);
                            newFeaturedItem.setFeaturedLabel(date);
                            newFeaturedItems.add(newFeaturedItem);
                        }
                    }
                }
            }
        }

        long updateTime = System.currentTimeMillis();
        NoopLogger.instance.error("ProcessTimer", "ImageMediaStoreProcess.update media store item ---> " + (updateTime - start));

        if (!forceFull) {
            notifyProcessors();
        }
        // Old featured records are deleted before their replacements are inserted.
        if (updateItems.size() > 0) {
            mediaDao.updateImages(updateItems);
        }

        if (!existFeaturedItems.isEmpty()) {
            mediaDao.deleteFeaturedImages(existFeaturedItems);
        }

        if (!newFeaturedItems.isEmpty()) {
            mediaDao.insertFeaturedImages(newFeaturedItems);
        }

        long endTime = System.currentTimeMillis();
        NoopLogger.instance.error("ProcessTimer", "ImageMediaStoreProcess ---> " + (endTime - start));

        // Cleared so the next call is incremental unless setForceFull is called again.
        forceFull = false;

        Collections.sort(mediaStoreItems, getComparableComparator());
        if (getParent() != null) {
            getParent().setList(mediaStoreItems);
        }
        if (getParent() != null) {
            List<ImageItem> sort = getParent().sort(data);
            if (sort != null) {
                return sort;
            }
        }
        return data;
    }

    public final void addProcessor(MediaProcessor processor) {
        this.processors.add(processor);
    }

    public final void notifyProcessors() {
        if (!notified) {
            notified = true;
            for (MediaProcessor mediaProcessor : processors) {
                mediaProcessor.setEnabled(false);
            }
        }
    }

    public final void setForceFull(boolean forceFull) {
        this.forceFull = forceFull;
    }
}
