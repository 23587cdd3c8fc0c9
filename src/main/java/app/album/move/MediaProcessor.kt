/*
 * Applies batch deletes, trash moves and relocations to media items, and keeps the app's database
 * and its featured records in step with each storage change. Each batch method walks its input in
 * order. It sends onStart with the count, onProgress after each item it handles whether or not
 * that item succeeded, and onComplete at the end. It returns only the items whose storage call
 * reported success. Featured records are looked up by media id before the storage call and are
 * then deleted, updated or rebuilt. Both update methods call MediaStoreObserver.setSelfChange
 * before their loop and may reset it afterwards.
 */
package app.album.move

import android.content.ContentResolver
import android.util.Log
import app.gallery.callback.ResultCallback
import app.gallery.dao.AppMediaDao
import app.gallery.data.MediaStoreObserver
import settings.AlbumNames
import app.media.store.MediaTransferKt.moveItem
import app.media.store.MediaTransferKt.moveToTrash
import fenvaro.gallery.data.structure.bean.FeaturedImageItem
import fenvaro.gallery.data.structure.bean.FeaturedVideoItem
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import java.util.ConcurrentModificationException

/**
 * The injected DAO handles every database step. mContentResolver serves the two update methods,
 * while deleteForever uses the resolver passed to it instead.
 */
class MediaProcessor(private val mAppMediaDao: AppMediaDao, private val mContentResolver: ContentResolver) {

    fun deleteForever(deletingMediaItems: List<MediaItem>, callback: ResultCallback?, contentResolver: ContentResolver)
            : MutableList<MediaItem> {
        val result = arrayListOf<MediaItem>()
        callback?.onStart(deletingMediaItems.size)
        try {
            // The featured record is fetched before any row is removed, so it can be deleted
            // together with the media afterwards.
            deletingMediaItems.forEachIndexed { index, mediaItem ->
                val originalMediaItem = when (mediaItem) {
                    is ImageItem -> mAppMediaDao.findFeaturedImageById(mediaItem.mediaId)
                    is VideoItem -> mAppMediaDao.findFeaturedVideoById(mediaItem.mediaId)
                    else -> null
                }
                when {
                    // Only a successful deleteMedia leads to database removal and a place in the
                    // result. A failed item stays in the database but still counts toward
                    // progress.
                    mediaItem.deleteMedia(contentResolver) -> {
                        when (mediaItem) {
                            is ImageItem -> mAppMediaDao.deleteImage(mediaItem)
                            is VideoItem -> mAppMediaDao.deleteVideo(mediaItem)
                        }
                        originalMediaItem?.let {
                            when (it) {
                                is FeaturedImageItem -> mAppMediaDao.deleteFeaturedImage(it)
                                is FeaturedVideoItem -> mAppMediaDao.deleteFeaturedVideo(it)
                            }
                        }
                        result.add(mediaItem)
                    }
                }
                // Progress is one-based, so a batch of 3 reports 1, 2 and 3.
                callback?.onProgress(index + 1)
            }
        } catch (e: ConcurrentModificationException) {
            // A ConcurrentModificationException ends the loop early. onComplete is still sent, and
            // the items deleted so far are returned.
            Log.e("DeleteProcessor", "deleteMediaForever: $e")
        }
        callback?.onComplete()
        return result
    }

    /**
     * Trashes each item's plain media entry and, on success, copies that entry's hidden, locked,
     * date and locked-path state onto the matching featured record.
     */
    fun updateMediaItems(mUpdatedMediaItems: MutableList<MediaItem>, callback: ResultCallback?): MutableList<MediaItem> {
        val result = arrayListOf<MediaItem>()
        callback?.onStart(mUpdatedMediaItems.size)
        MediaStoreObserver.setSelfChange(true)
        for (index in mUpdatedMediaItems.indices) {
            val mediaItem = mUpdatedMediaItems[index]
            // Each input becomes a pair of plain item and featured record. A featured input looks
            // up its plain entry, and a plain input looks up its featured record. The featured
            // cases come first, so a featured item takes them before any plain check.
            val (oldMediaItem, curMediaItem) = when (mediaItem) {
                is FeaturedImageItem -> {
                    Pair(mAppMediaDao.findImageById(mediaItem.mediaId), mediaItem)
                }
                is FeaturedVideoItem -> {
                    Pair(mAppMediaDao.findVideoById(mediaItem.mediaId), mediaItem)
                }
                is ImageItem -> {
                    Pair(mediaItem, mAppMediaDao.findFeaturedImageById(mediaItem.mediaId))
                }
                is VideoItem -> {
                    Pair(mediaItem, mAppMediaDao.findFeaturedVideoById(mediaItem.mediaId))
                }
                else -> {
                    // Other item kinds are trashed as they are, with no featured record to update.
                    Pair(mediaItem, null)
                }
            }
            when {
                // A null old item, from a failed plain lookup, skips the trash step, but progress
                // still advances.
                oldMediaItem != null -> {
                    val isSuccess = moveToTrash(oldMediaItem, mContentResolver, mAppMediaDao)
                    if (isSuccess) {
                        result.add(oldMediaItem)
                        curMediaItem?.let {
                            // The values come from oldMediaItem rather than the input, so a
                            // featured input takes its state from its plain entry.
                            it.isHidden = oldMediaItem.isHidden
                            it.isLocked = oldMediaItem.isLocked
                            it.dateAdded = oldMediaItem.dateAdded
                            it.lockedPath = oldMediaItem.lockedPath
                            when (it) {
                                is FeaturedImageItem -> mAppMediaDao.updateFeaturedImage(it)
                                is FeaturedVideoItem -> mAppMediaDao.updateFeaturedVideo(it)
                            }
                        }
                    }
                }
            }
            callback?.onProgress(index + 1)
        }
        callback?.onComplete()
        MediaStoreObserver.setSelfChange(false)
        return result
    }

    /**
     * Moves each item with moveItem, then brings its featured record, fetched beforehand under the
     * pre-move id, in line with the moved item.
     */
    fun updateMediaItemsWithFeatured(mUpdatedMediaItems: MutableList<MediaItem>, callback: ResultCallback?)
            : MutableList<MediaItem> {
        val result = arrayListOf<MediaItem>()
        callback?.onStart(mUpdatedMediaItems.size)
        // When AlbumNames.isScopedStorage() is true this passes false, and the matching check
        // after the loop leaves the flag untouched, so the processing flag is only raised and
        // lowered when the setting is off.
        MediaStoreObserver.setSelfChange(!AlbumNames.isScopedStorage())
        for (index in mUpdatedMediaItems.indices) {
            val mediaItem = mUpdatedMediaItems[index]
            val oldMediaItem = when (mediaItem) {
                is ImageItem -> mAppMediaDao.findFeaturedImageById(mediaItem.mediaId)
                is VideoItem -> mAppMediaDao.findFeaturedVideoById(mediaItem.mediaId)
                else -> null
            }
            // A failed move leaves the item out of the result and its featured record untouched.
            if (moveItem(mediaItem, mContentResolver, mAppMediaDao)) {
                result.add(mediaItem)
                oldMediaItem?.let {
                    when {
                        (it.mediaId != mediaItem.mediaId) -> { // Media id changed: recreate the featured entry under the new id
                            when (it) {
                                is FeaturedImageItem -> {
                                    // For example, a record stored under id 10 whose item now has
                                    // id 25 is deleted and reinserted as a new record built from
                                    // the item, keeping the old featuredLabel. The cast holds
                                    // because this record came from the image lookup, which runs
                                    // only for ImageItem inputs.
                                    val featuredImageItem = FeaturedImageItem(mediaItem as ImageItem)
                                    featuredImageItem.featuredLabel = it.featuredLabel
                                    mAppMediaDao.deleteFeaturedImage(it)
                                    mAppMediaDao.insertFeaturedImage(featuredImageItem)
                                }
                                is FeaturedVideoItem -> {
                                    val featuredVideoItem = FeaturedVideoItem(mediaItem as VideoItem)
                                    featuredVideoItem.featuredLabel = it.featuredLabel
                                    mAppMediaDao.deleteFeaturedVideo(it)
                                    mAppMediaDao.insertFeaturedVideo(featuredVideoItem)
                                }
                            }
                        }
                        else -> {
                            // When the id is unchanged, the existing record is updated in place
                            // with the moved item's hidden, locked, date and locked-path values.
                            it.isHidden = mediaItem.isHidden
                            it.isLocked = mediaItem.isLocked
                            it.dateAdded = mediaItem.dateAdded
                            it.lockedPath = mediaItem.lockedPath
                            when (it) {
                                is FeaturedImageItem -> mAppMediaDao.updateFeaturedImage(it)
                                is FeaturedVideoItem -> mAppMediaDao.updateFeaturedVideo(it)
                            }
                        }
                    }
                }
            }
            callback?.onProgress(index + 1)
        }
        callback?.onComplete()
        if (!AlbumNames.isScopedStorage()) {
            MediaStoreObserver.setSelfChange(false)
        }
        // The result holds the moved input items themselves, not their featured records.
        return result
    }

    companion object
}
