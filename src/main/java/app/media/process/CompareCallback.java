/*
 * Sorts the outcome of a list diff into lists owned by the caller. Inserted items go to added.
 * Removed items go to featuredImages, together with any featured record the DAO holds for the same
 * media id. Matched items go to updated only when isSameMedia reports a difference from their
 * entry in data, and they first take that entry's path, title, mime type and display name. The
 * callback never writes to the DAO; the caller applies the lists afterwards.
 */
package app.media.process;

import diff.ItemCallback;

import fenvaro.gallery.data.structure.bean.FeaturedImageItem;
import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.MediaItem;

import java.util.Collections;
import java.util.List;

public final class CompareCallback implements ItemCallback {
    public final List<ImageItem> added;
    public final List<ImageItem> data;
    public final List<ImageItem> updated;
    public final List<ImageItem> featuredImages;
    public final ImageCompareProcessor processor;
    public final List<FeaturedImageItem> featuredItems;

    public CompareCallback(List<ImageItem> added, List<ImageItem> data, List<ImageItem> updated, List<ImageItem> featuredImages, ImageCompareProcessor processor, List<FeaturedImageItem> featuredItems) {
        this.added = added;
        this.data = data;
        this.updated = updated;
        this.featuredImages = featuredImages;
        this.processor = processor;
        this.featuredItems = featuredItems;
    }

    @Override
    public void onInserted(Object item) {
        collectAdded((ImageItem) item);
    }

    @Override
    public void onMatched(Object item) {
        collectUpdated((ImageItem) item);
    }

    @Override
    public void onRemoved(Object item) {
        collectFeatured((ImageItem) item);
    }

    public void collectFeatured(ImageItem item) {
        featuredImages.add(item);
        // A null result means the removed image has no featured record, so nothing extra is
        // queued.
        FeaturedImageItem featuredItem = ImageCompareProcessor.getMediaDao(processor).findFeaturedImageById(item.getMediaId());
        if (featuredItem != null) {
            featuredItems.add(featuredItem);
        }
    }

    public void collectAdded(ImageItem imageItem) {
        added.add(imageItem);
    }

    public void collectUpdated(ImageItem imageItem) {
        // Binary search needs data sorted by the natural comparator; a negative index means no
        // entry matched and the item is dropped.
        int index = Collections.binarySearch(data, imageItem, MediaItem.Companion.getNaturalComparator());
        if (index >= 0) {
            ImageItem origin = data.get(index);
            if (!origin.isSameMedia(imageItem)) {
                imageItem.setFilePath(origin.getFilePath());
                imageItem.setTitle(origin.getTitle());
                imageItem.setMimeType(origin.getMimeType());
                imageItem.setDisplayName(origin.getDisplayName());
                updated.add(imageItem);
            }
        }
    }
}
