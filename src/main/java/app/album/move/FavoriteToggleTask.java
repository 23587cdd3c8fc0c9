/*
 * Sets or clears the selected flag on each item of a batch, keeping a plain media item and its
 * featured counterpart in step. MediaBatchTask.run feeds the items one at a time to processItem.
 * processItem looks up the partner record through AppMediaDao, flips the flag on both records when
 * it differs from the requested value, and files the changed records into per-type lists.
 * onFinish, which run calls once after the loop, writes each non-empty list back with one DAO call
 * and hands the changed plain items to the data source.
 */
package app.album.move;

import app.gallery.dao.AppMediaDao;
import app.gallery.data.MediaDataSource;

import fenvaro.gallery.data.structure.bean.FeaturedImageItem;
import fenvaro.gallery.data.structure.bean.FeaturedVideoItem;
import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.VideoItem;

import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("ALL")
public final class FavoriteToggleTask extends MediaBatchTask {
    public final MediaDataSource dataSource;
    public final boolean favorite;
    public final AppMediaDao mediaDao;
    /**
     * Plain items whose flag changed, in processing order; each image or video entry here also
     * lands in its per-type list.
     */
    public final List changedItems;
    public final List imageItems;
    public final List videoItems;
    /**
     * A featured counterpart is added only when its plain item changed and the two types match.
     */
    public final List featuredImageItems;
    public final List featuredVideoItems;

    public FavoriteToggleTask(AppMediaDao mAppMediaDao, List mUpdatedMediaItems, boolean favorite, MediaDataSource mDataSourceContract, ResultCallback listener) {
        super(mUpdatedMediaItems, listener);
        Intrinsics.checkNotNullParameter(mAppMediaDao, "mAppMediaDao");
        Intrinsics.checkNotNullParameter(mUpdatedMediaItems, "mUpdatedMediaItems");
        Intrinsics.checkNotNullParameter(mDataSourceContract, "mDataSourceContract");
        mediaDao = mAppMediaDao;
        this.favorite = favorite;
        dataSource = mDataSourceContract;
        changedItems = new ArrayList();
        imageItems = new ArrayList();
        videoItems = new ArrayList();
        featuredImageItems = new ArrayList();
        featuredVideoItems = new ArrayList();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (!imageItems.isEmpty()) {
            mediaDao.updateImageItems(imageItems);
        }
        if (!videoItems.isEmpty()) {
            mediaDao.updateVideoItems(videoItems);
        }
        if (!featuredImageItems.isEmpty()) {
            mediaDao.updateFeaturedImageItems(featuredImageItems);
        }
        if (!featuredVideoItems.isEmpty()) {
            mediaDao.updateFeaturedVideoItems(featuredVideoItems);
        }
        // Only items whose flag actually changed replace their held copies.
        if (changedItems.size() > 0) {
            dataSource.replaceMediaList(changedItems, changedItems);
        }
    }

    @Override
    public void processItem(MediaItem mediaItem) {
        MediaItem targetItem;
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        // For featured items, mediaItem stays the featured counterpart; otherwise it is replaced by it.
        if (mediaItem instanceof FeaturedImageItem) {
            targetItem = mediaDao.findImageItemById(mediaItem.getMediaId());
        } else if (mediaItem instanceof FeaturedVideoItem) {
            targetItem = mediaDao.findVideoItemById(mediaItem.getMediaId());
        } else {
            MediaItem featuredItem;
            if (mediaItem instanceof ImageItem) {
                featuredItem = mediaDao.findFeaturedImageItemById(mediaItem.getMediaId());
            } else {
                featuredItem = mediaItem instanceof VideoItem ? mediaDao.findFeaturedVideoItemById(mediaItem.getMediaId()) : null;
            }
            // The plain item passed in is left as is and a copy is changed instead; its featured
            // counterpart, found by the same media id, may be null when none is stored.
            targetItem = mediaItem.copy();
            mediaItem = featuredItem;
        }
        // When no stored plain record is found, nothing is changed or recorded, not even the
        // featured item passed in.
        if (targetItem != null) {
            if (favorite && !targetItem.isSelected()) {
                targetItem.setSelected(true);
                if (mediaItem != null) {
                    mediaItem.setSelected(true);
                }
            } else if (!favorite && targetItem.isSelected()) {
                targetItem.setSelected(false);
                if (mediaItem != null) {
                    mediaItem.setSelected(false);
                }
            } else {
                // An item already at the requested value is left out of every list, so a batch
                // where nothing changes makes onFinish write nothing.
                return;
            }
            changedItems.add(targetItem);
            // Example: a changed ImageItem with a stored FeaturedImageItem goes into changedItems,
            // imageItems and featuredImageItems; without one it goes into the first two only.
            if (targetItem instanceof ImageItem) {
                imageItems.add(targetItem);
                if (mediaItem instanceof FeaturedImageItem) {
                    featuredImageItems.add(mediaItem);
                    return;
                }
                return;
            }
            if (targetItem instanceof VideoItem) {
                videoItems.add(targetItem);
                if (mediaItem instanceof FeaturedVideoItem) {
                    featuredVideoItems.add(mediaItem);
                }
            }
        }
    }
}
