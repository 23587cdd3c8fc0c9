/*
 * Moves gallery images and videos into another album or folder, keeping MediaStore, the app's
 * media database and any featured row in step. The batch methods clear the two shared result
 * lists, set MediaStoreObserver's self-change flag, and call moveItemToAlbum or moveItemToFolder
 * for each item. Those pick a free destination name and hand off to moveMediaItem. Under scoped
 * storage, unless save is set, moveMediaItem creates a new MediaStore entry and streams the
 * content into it. Otherwise it copies the file and inserts or updates the MediaStore row. Each
 * successful move appends the old item to oldItems and the resulting item to newItems, and the
 * batch methods return both.
 */
package app.album.move

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteConstraintException
import android.os.Build
import android.provider.MediaStore
import app.gallery.MediaStoreUtils
import app.gallery.dao.AppMediaDao
import app.gallery.data.MediaStoreObserver
import app.gallery.callback.ResultCallback
import app.media.store.VideoCursorKt
import fenvaro.gallery.data.structure.bean.AlbumItem
import fenvaro.gallery.data.structure.bean.FeaturedImageItem
import fenvaro.gallery.data.structure.bean.FeaturedVideoItem
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import settings.AlbumNames
import java.io.File
import java.io.IOException
import java.nio.file.Files

class MediaMover(private val mAppMediaDao: AppMediaDao, private val mContentResolver: ContentResolver) {

    /**
     * Filled in step with oldItems, so index i in both lists describes the same move. The batch
     * methods return these very list instances, so a later batch call clears lists a caller may
     * still hold.
     */
    private val newItems = mutableListOf<MediaItem>()
    private val oldItems = mutableListOf<MediaItem>()

    /**
     * Moves one item to newFile, whose path string is newPath. It returns with no change when the
     * item has no path, when newFile is null, or when a featured item's base image or video row is
     * not found. Passing save as true forces the file-copy path even under scoped storage.
     */
    fun moveMediaItem(
        newFile: File?, mediaItem: MediaItem, newPath: String, save: Boolean = false
    ) {
        val oldPath = mediaItem.path ?: return
        val oldFile = File(oldPath)

        newFile ?: return
        // A featured item is swapped for its base image or video row, looked up by mediaId. A
        // plain item is used as given.
        val existItem = if (mediaItem is FeaturedImageItem) {
            mAppMediaDao.findImageById(mediaItem.mediaId)
        } else if (mediaItem is FeaturedVideoItem) {
            mAppMediaDao.findVideoById(mediaItem.mediaId)
        } else mediaItem
        // The featured row tied to this item: the item itself when it is featured, otherwise a
        // lookup by mediaId, which may give null.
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

        existItem ?: return

        // Edits go to a copy so existItem keeps the old values, which are used later to delete the
        // old database row and MediaStore entry. mimeType2 receives the destination folder's name
        // and displayPath the new file name.
        val changedItem = existItem.copy()
        changedItem.mimeType2 = newFile.parentFile?.name
        changedItem.displayPath = newFile.name
        changedItem.path = newPath

        // The old _ID and BUCKET_ID are dropped so they are not written into the inserted or
        // updated MediaStore row.
        val values = changedItem.toContentValues().apply {
            remove(MediaStore.MediaColumns._ID)
            remove(MediaStore.MediaColumns.BUCKET_ID)
        }
        if (AlbumNames.isScopedStorage() && !save) {
            // Insert a new MediaStore entry and copy the content into it
            val contentValues = ContentValues()
            val originUri = if (changedItem is ImageItem) {
                contentValues.put(
                    MediaStore.Images.Media.DATE_TAKEN, changedItem.dateTaken
                )
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, changedItem.displayPath)
                contentValues.put(MediaStore.Images.Media.TITLE, changedItem.name)
                // When getMediaDirPath gives null, originUri ends up null and the method returns
                // below with no change.
                val relativePath = MediaStoreUtils.INSTANCE.getMediaDirPath(newFile, "", true)
                if (relativePath != null) {
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
                    mContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                } else null
            } else if (changedItem is VideoItem) {
                contentValues.put(MediaStore.Video.Media.DATE_TAKEN, changedItem.dateTaken)
                contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, changedItem.displayPath)
                contentValues.put(MediaStore.Video.Media.TITLE, changedItem.name)
                val relativePath = MediaStoreUtils.INSTANCE.getMediaDirPath(newFile, "", false)
                if (relativePath != null) {
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
                    mContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
                } else null
            } else null

            // From here the content is copied from the old originalUri into the new entry. On
            // success the new row is read back into a fresh item, which keeps the app-only fields
            // of the old one.
            originUri ?: return
            var moved = false
            if (changedItem is ImageItem) {
                val inputStream = mContentResolver.openInputStream(changedItem.originalUri)
                inputStream.use { input ->
                    val saved = MediaStoreUtils.INSTANCE.copyStreamToUri(mContentResolver, originUri, input)
                    if (saved) {
                        mContentResolver.query(
                            originUri,
                            ImageItem.CREATOR.getProjection(),
                            null,
                            null,
                            null
                        )?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                val newItem = ImageItem.CREATOR.fromCursor(cursor)
                                if (newItem != null) {
                                    newItem.isSelected = changedItem.isSelected
                                    newItem.thumbnailPath = changedItem.thumbnailPath
                                    newItem.previewPath = changedItem.previewPath
                                    newItem.originalPath = changedItem.originalPath
                                    newItem.dateString = changedItem.dateString
                                    newItem.locationName = changedItem.locationName
                                    newItem.checksum = changedItem.checksum
                                    // The database row is replaced rather than updated because the
                                    // new item carries the new entry's id. The old MediaStore
                                    // entry is deleted only after the new row is stored.
                                    mAppMediaDao.deleteImage(existItem as ImageItem)
                                    mAppMediaDao.insertImage(newItem)

                                    mContentResolver.delete(existItem.originalUri, null)

                                    newItems.add(newItem)
                                    oldItems.add(existItem)
                                    moved = true

                                    // The old featured row is always dropped. A new one is
                                    // inserted only when its label equals the new item's filePath.
                                    if (featuredObj is FeaturedImageItem) {
                                        mAppMediaDao.deleteFeaturedImage(featuredObj)
                                        val featureLabel = featuredObj.featuredLabel
                                        if (featureLabel == newItem.filePath) {
                                            val newFeaturedItem = FeaturedImageItem(newItem)
                                            newFeaturedItem.featuredLabel = featureLabel
                                            mAppMediaDao.insertFeaturedImage(newFeaturedItem)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (changedItem is VideoItem) {
                val inputStream = mContentResolver.openInputStream(changedItem.originalUri)
                inputStream.use { input ->
                    val saved = MediaStoreUtils.INSTANCE.copyStreamToUri(mContentResolver, originUri, input)
                    if (saved) {
                        mContentResolver.query(
                            originUri, VideoItem.CREATOR.getProjection(), null, null, null
                        )?.use { cursor ->
                            if (cursor.moveToNext()) {
                                val newItem = VideoCursorKt.buildVideoItem(VideoItem.CREATOR, cursor, false)
                                if (newItem != null) {
                                    newItem.isSelected = changedItem.isSelected
                                    newItem.thumbnailPath = changedItem.thumbnailPath
                                    newItem.previewPath = changedItem.previewPath
                                    newItem.originalPath = changedItem.originalPath
                                    newItem.dateString = changedItem.dateString
                                    newItem.locationName = changedItem.locationName
                                    newItem.checksum = changedItem.checksum
                                    // Same ordering as the image branch.
                                    mAppMediaDao.deleteVideo(existItem as VideoItem)
                                    mAppMediaDao.insertVideo(newItem)
                                    mContentResolver.delete(existItem.originalUri, null)

                                    newItems.add(newItem)
                                    oldItems.add(existItem)
                                    moved = true

                                    if (featuredObj is FeaturedVideoItem) {
                                        mAppMediaDao.deleteFeaturedVideo(featuredObj)
                                        val featureLabel = featuredObj.featuredLabel
                                        if (featureLabel == newItem.filePath) {
                                            val newFeaturedItem = FeaturedVideoItem(newItem)
                                            newFeaturedItem.featuredLabel = featureLabel
                                            mAppMediaDao.insertFeaturedVideo(newFeaturedItem)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // If the copy failed or the new row could not be read back, the entry inserted above
            // is removed so no empty duplicate stays in MediaStore.
            if (!moved) {
                mContentResolver.delete(originUri, null, null)
            }
            return
        }

        try {
            // From API R on, Files.copy is tried first. copyTo is used when it throws
            // IOException, and on all older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    // Copy the file
                    Files.copy(
                        oldFile.toPath(), newFile.toPath()
                    )
                } catch (e: IOException) {
                    oldFile.copyTo(newFile)
                }
            } else {
                oldFile.copyTo(newFile)
            }

            // The copied file is registered by inserting the stripped values at thumbnailUri. A
            // null result sends control to the else branch, which updates the existing row at
            // previewUri instead.
            val contentUri = mContentResolver.insert(changedItem.thumbnailUri!!, values)
            if (contentUri != null) {
                val newId = ContentUris.parseId(contentUri).toInt()
                changedItem.mediaId = newId

                // The bucket MediaStore gives the row is stored in mediaType, the field
                // moveItemToAlbum compares with an album's bucketId.
                mContentResolver.query(
                    changedItem.previewUri!!, arrayOf(
                        MediaStore.MediaColumns.BUCKET_ID
                    ), null, null, null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        changedItem.mediaType =
                            cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID))
                    }
                }
                // A new id means a new database row, so the old row is deleted and the changed
                // item inserted. With the same id the row is updated in place.
                if (newId != existItem.mediaId) {
                    if (existItem is ImageItem) {
                        mAppMediaDao.deleteImage(existItem)
                        mAppMediaDao.insertImage(changedItem as ImageItem)
                    } else if (existItem is VideoItem) {
                        mAppMediaDao.deleteVideo(existItem)
                        mAppMediaDao.insertVideo(changedItem as VideoItem)
                    }
                } else {
                    if (existItem is ImageItem) {
                        mAppMediaDao.updateImage(changedItem as ImageItem)
                    } else if (existItem is VideoItem) {
                        mAppMediaDao.updateVideo(changedItem as VideoItem)
                    }
                }

                newItems.add(changedItem)
                oldItems.add(existItem)

                // The old MediaStore row and the old file are removed only after the database
                // holds the new item.
                mContentResolver.delete(
                    existItem.previewUri!!, null, null
                )
                if (oldFile.exists()) {
                    oldFile.deleteRecursively()
                }
            } else {
                try {
                    mContentResolver.update(
                        changedItem.previewUri!!, values, null, null
                    )
                    mContentResolver.query(
                        changedItem.previewUri!!, arrayOf(
                            MediaStore.MediaColumns.BUCKET_ID
                        ), null, null, null
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            changedItem.mediaType =
                                cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID))
                        }
                    }
                    if (existItem is ImageItem) {
                        mAppMediaDao.updateImage(changedItem as ImageItem)
                    } else if (existItem is VideoItem) {
                        mAppMediaDao.updateVideo(changedItem as VideoItem)
                    }
                    newItems.add(changedItem)
                    oldItems.add(existItem)
                } catch (e: SQLiteConstraintException) {
                    // On a constraint failure the copied file is removed, and the method returns
                    // before featured rows are touched. Nothing is added to the result lists.
                    e.printStackTrace()
                    if (newFile.exists()) {
                        newFile.deleteRecursively()
                    }
                    return
                }
            }
            // Unlike the scoped branch, a linked featured row is recreated for the saved moved
            // item with its old label.
            when (featuredObj) {
                is FeaturedImageItem -> {
                    val featureLabel = featuredObj.featuredLabel
                    val newFeaturedItem = FeaturedImageItem(changedItem as ImageItem)
                    newFeaturedItem.featuredLabel = featureLabel
                    mAppMediaDao.deleteFeaturedImage(featuredObj)
                    mAppMediaDao.insertFeaturedImage(newFeaturedItem)
                }
                is FeaturedVideoItem -> {
                    val featureLabel = featuredObj.featuredLabel
                    val newFeaturedItem = FeaturedVideoItem(changedItem as VideoItem)
                    newFeaturedItem.featuredLabel = featureLabel
                    mAppMediaDao.deleteFeaturedVideo(featuredObj)
                    mAppMediaDao.insertFeaturedVideo(newFeaturedItem)
                }
                else -> {}
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // After an IO failure, whatever exists at the destination is deleted.
            if (newFile.exists()) {
                newFile.deleteRecursively()
            }
        }
    }

    /**
     * Moves every item into mAlbumItem and returns [oldItems, newItems]. Under scoped storage the
     * caller's list is first reversed in place, so items are processed last to first. Otherwise
     * the self-change flag is set for the batch and cleared at the end, even for an empty list.
     */
    fun moveItemsToAlbum(
        mUpdatedMediaItems: List<MediaItem>,
        mAlbumItem: AlbumItem,
        moveListener: ResultCallback?,
    ): List<List<MediaItem>> {
        newItems.clear()
        oldItems.clear()
        if (mUpdatedMediaItems.isNotEmpty()) {
            MediaStoreObserver.setSelfChange(!AlbumNames.isScopedStorage())
            if (AlbumNames.isScopedStorage()) {
                (mUpdatedMediaItems as MutableList).reverse()
            }
            val total = mUpdatedMediaItems.size
            moveListener?.onStart(total)
            try {
                // An exception stops the remaining items. Those already moved stay recorded, and
                // onComplete still fires through finally. onProgress receives the count done, so
                // the last call is total.
                for ((index, mediaItem) in mUpdatedMediaItems.withIndex()) {
                    moveItemToAlbum(mediaItem, mAlbumItem)
                    moveListener?.onProgress(index + 1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                moveListener?.onComplete()
            }
        }
        if (!AlbumNames.isScopedStorage()) {
            MediaStoreObserver.setSelfChange(false)
        }
        return listOf(oldItems, newItems)
    }

    /**
     * An item already in the album's bucket is recorded as both old and new without touching
     * files. Any other item gets a free name in the album's location and is moved there.
     */
    fun moveItemToAlbum(dupItem: MediaItem, currentAlbum: AlbumItem) {
        if (currentAlbum.bucketId == dupItem.mediaType) {
            newItems.add(dupItem)
            oldItems.add(dupItem)
            return
        }
        var newPath = currentAlbum.getLocation() + File.separator + dupItem.displayPath
        var newFile = File(newPath)
        if (newFile.exists()) {
            // Append "(n)" to the name until it is free
            var nextIndex = 1
            // Example: with photo.jpg taken, the loop tries photo(1).jpg, then photo(2).jpg, and
            // stops at the first name that does not exist.
            do {
                val newName = dupItem.displayPath
                val newFileName = File(newName!!).nameWithoutExtension
                val newExtension = File(newName!!).extension
                newPath = currentAlbum.getLocation() + File.separator + newFileName + "($nextIndex)." + newExtension
                newFile = File(newPath)
                nextIndex++
            } while (newFile.exists())
        }
        moveMediaItem(newFile, dupItem, newPath)
    }

    /**
     * Same flow as moveItemsToAlbum, for a folder under the root path, except that the self-change
     * flag is reset only when the list is not empty.
     */
    fun moveItemsToFolder(
        mUpdatedMediaItems: List<MediaItem>,
        mAlbumName: String,
        moveListener: ResultCallback?,
    ): List<List<MediaItem>> {
        newItems.clear()
        oldItems.clear()
        if (mUpdatedMediaItems.isNotEmpty()) {
            MediaStoreObserver.setSelfChange(!AlbumNames.isScopedStorage())
            if (AlbumNames.isScopedStorage()) {
                (mUpdatedMediaItems as MutableList).reverse()
            }
            val total = mUpdatedMediaItems.size
            moveListener?.onStart(total)
            try {
                for ((index, mediaItem) in mUpdatedMediaItems.withIndex()) {
                    moveItemToFolder(mediaItem, mAlbumName)
                    moveListener?.onProgress(index + 1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                moveListener?.onComplete()
            }
            if (!AlbumNames.isScopedStorage()) {
                MediaStoreObserver.setSelfChange(false)
            }
        }
        return listOf(oldItems, newItems)
    }

    /**
     * Builds rootPath/folderName/displayPath and moves the item there, with the same (n) renaming
     * as moveItemToAlbum. Unlike that method, there is no check for an item already in the target.
     */
    fun moveItemToFolder(dupItem: MediaItem, folderName: String) {
        var newPath =
            AlbumNames.getRootPath() + File.separator + folderName + File.separator + dupItem.displayPath
        var newFile = File(newPath)
        if (newFile.exists()) {
            // Append "(n)" to the name until it is free
            var nextIndex = 1
            do {
                val newName = dupItem.displayPath
                val newFileName = File(newName!!).nameWithoutExtension
                val newExtension = File(newName!!).extension
                newPath =
                    AlbumNames.getRootPath() + File.separator + folderName + File.separator + newFileName + "($nextIndex)." + newExtension
                newFile = File(newPath)
                nextIndex++
            } while (newFile.exists())
        }
        moveMediaItem(newFile, dupItem, newPath)
    }
}
