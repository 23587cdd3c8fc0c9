/*
 * Runs two batch passes over media items. Each reports to an optional ResultCallback with
 * onStart(total), onProgress(count done) and onComplete, and returns the items handled
 * successfully. filterAndUpdateItems resolves each item to its base row, passes it to
 * copyToPrivate and mirrors its hidden state and plainPath onto the linked featured row.
 * replaceFeaturedItems passes each item to moveItem, then refreshes or rebuilds its featured row.
 * For that run it sets MediaStoreObserver's self-change flag to the opposite of isScopedStorage
 * and clears it afterwards.
 */
package app.album.move

import android.content.ContentResolver
import app.gallery.dao.AppMediaDao
import app.gallery.data.MediaStoreObserver
import app.media.store.MediaTransferKt.copyToPrivate
import app.media.store.MediaTransferKt.moveItem
import app.gallery.callback.ResultCallback
import fenvaro.gallery.data.structure.bean.FeaturedImageItem
import fenvaro.gallery.data.structure.bean.FeaturedVideoItem
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import settings.AlbumNames

class MediaRefresher(private val mAppMediaDao: AppMediaDao, private val mContentResolver: ContentResolver) {

    /**
     * Items whose base row is missing, or for which copyToPrivate returns false, are left out of
     * the result but still counted in progress.
     */
    fun filterAndUpdateItems(
        mUpdatedMediaItems: List<MediaItem>, refreshListener: ResultCallback?
    ): List<MediaItem> {
        val oldItems = mutableListOf<MediaItem>()
        refreshListener?.onStart(mUpdatedMediaItems.size)
        for ((index, mediaItem) in mUpdatedMediaItems.withIndex()) {
            val existItem = if (mediaItem is FeaturedImageItem) {
                mAppMediaDao.findImageById(mediaItem.mediaId)
            } else if (mediaItem is FeaturedVideoItem) {
                mAppMediaDao.findVideoById(mediaItem.mediaId)
            } else mediaItem
            val featuredObj = when (mediaItem) {
                is FeaturedImageItem, is FeaturedVideoItem -> {
                    mediaItem
                }
                is ImageItem -> {
                    mAppMediaDao.findFeaturedImageById(mediaItem.mediaId)
                }
                is VideoItem -> {
                    mAppMediaDao.findFeaturedVideoById(mediaItem.mediaId)
                }
                else -> null
            }
            if (existItem != null && copyToPrivate(existItem, mContentResolver, mAppMediaDao)) {
                oldItems.add(existItem)
                // The featured row copies isHidden and plainPath from the base item after
                // copyToPrivate, so both rows agree.
                if (featuredObj != null) {
                    featuredObj.isHidden = existItem.isHidden
                    featuredObj.plainPath = existItem.plainPath
                    if (featuredObj is FeaturedImageItem) {
                        mAppMediaDao.updateFeaturedImage(featuredObj)
                    } else if (featuredObj is FeaturedVideoItem) {
                        mAppMediaDao.updateFeaturedVideo(featuredObj)
                    }
                }
            }
            refreshListener?.onProgress(index + 1)
        }
        refreshListener?.onComplete()
        return oldItems
    }

    fun replaceFeaturedItems(
        mUpdatedMediaItems: List<MediaItem>, refreshListener: ResultCallback?
    ): List<MediaItem> {
        val oldItems = mutableListOf<MediaItem>()
        MediaStoreObserver.setSelfChange(!AlbumNames.isScopedStorage())
        refreshListener?.onStart(mUpdatedMediaItems.size)
        for ((index, mediaItem) in mUpdatedMediaItems.withIndex()) {
            // The featured row is looked up before moveItem runs, so existItem holds the stored
            // mediaId to compare afterwards.
            val existItem = when (mediaItem) {
                is ImageItem -> mAppMediaDao.findFeaturedImageById(mediaItem.mediaId)
                is VideoItem -> mAppMediaDao.findFeaturedVideoById(mediaItem.mediaId)
                else -> null
            }
            if (moveItem(mediaItem, mContentResolver, mAppMediaDao)) {
                oldItems.add(mediaItem)
                if (existItem != null) {
                    // When the ids differ, the featured row is recreated from the moved item with
                    // its old label. When they match, only isHidden and plainPath are copied onto
                    // it.
                    if (existItem.mediaId != mediaItem.mediaId) {
                        if (existItem is FeaturedImageItem) {
                            val featureLabel = existItem.featuredLabel
                            val newFeaturedItem = FeaturedImageItem(mediaItem as ImageItem)
                            newFeaturedItem.featuredLabel = featureLabel
                            mAppMediaDao.deleteFeaturedImage(existItem)
                            mAppMediaDao.insertFeaturedImage(newFeaturedItem)
                        } else if (existItem is FeaturedVideoItem) {
                            val featureLabel = existItem.featuredLabel
                            val newFeaturedItem = FeaturedVideoItem(mediaItem as VideoItem)
                            newFeaturedItem.featuredLabel = featureLabel
                            mAppMediaDao.deleteFeaturedVideo(existItem)
                            mAppMediaDao.insertFeaturedVideo(newFeaturedItem)
                        }
                    } else {
                        existItem.isHidden = mediaItem.isHidden
                        existItem.plainPath = mediaItem.plainPath
                        if (existItem is FeaturedImageItem) {
                            mAppMediaDao.updateFeaturedImage(existItem)
                        } else if (existItem is FeaturedVideoItem) {
                            mAppMediaDao.updateFeaturedVideo(existItem)
                        }
                    }
                }
            }
            refreshListener?.onProgress(index + 1)
        }
        refreshListener?.onComplete()
        // Reset to false whatever the storage mode.
        MediaStoreObserver.setSelfChange(false)
        return oldItems
    }

}
