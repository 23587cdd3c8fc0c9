package app.album.move

import android.content.ContentResolver
import android.content.ContentUris
import android.provider.MediaStore
import app.gallery.callback.ResultCallback
import app.gallery.dao.AppMediaDao
import app.gallery.data.MediaDataSource
import app.gallery.NoopLogger
import files.copyFile
import files.deleteFile
import fenvaro.gallery.data.structure.bean.AlbumItem
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import java.io.File
import java.io.IOException

/**
 * @ Description　移动媒体文件
 */
class MoveMediaTask(
    private val albumItem: AlbumItem,
    private val targetName: String,
    private val contentResolver: ContentResolver,
    private val dataSource: MediaDataSource,
    updatedMediaItems: List<MediaItem>,
    private val appMediaDao: AppMediaDao,
    listener: ResultCallback?
) :
    MediaBatchTask(updatedMediaItems, listener) {
    /**
     * Copies written to the target album, collected across processItem calls and reported together
     * in onFinish.
     */
    private val insertedItems = ArrayList<MediaItem>()
    /**
     * Source items that were moved, paired one-to-one with insertedItems and reported in onFinish.
     */
    private val removedItems = ArrayList<MediaItem>()
    override fun processItem(mediaItem: MediaItem) {
        // A missing album path, name or item path makes the item be skipped quietly, so it lands
        // in neither list.
        val fullPath = albumItem.path ?: return
        val target = StringBuilder(fullPath)
        val originName = albumItem.name ?: mediaItem.mimeType2 ?: return
        // Swap the trailing album folder name for the target album name
        target.replace(fullPath.length - originName.length, fullPath.length, targetName)
        // With path "/sdcard/DCIM/Old", name "Old" and targetName "New", the replace covers
        // indices 13 to 16 and yields "/sdcard/DCIM/New"; the path must end with originName,
        // because a name longer than the path gives a negative start and StringBuilder.replace
        // throws.
        val targetPath = target.toString()
        val originPath = mediaItem.path ?: return
        val originFile = File(originPath)
        // The item's displayPath is appended under the target album folder to form the new file
        // location.
        val displayPath = targetPath + File.separator + mediaItem.displayPath
        val targetFile = File(displayPath)
        // The original is deleted only after copyFile returns, so a failed copy leaves the source
        // in place.
        try {
            copyFile(originFile, targetFile)
            deleteFile(originFile)

            val bean = mediaItem.copy()
            bean.mimeType2 = targetName
            bean.path = displayPath
            val values = bean.toContentValues()
            // Dropping _ID and BUCKET_ID lets the provider assign both for the new row instead of
            // reusing the source's values.
            values.remove(MediaStore.MediaColumns._ID)
            values.remove(MediaStore.MediaColumns.BUCKET_ID)
            // A null uri from insert sends the item to the else branch, which updates the existing
            // row in place.
            val uri = contentResolver.insert(bean.thumbnailUri, values)
            if (uri != null) {
                val id = ContentUris.parseId(uri).toInt()
                bean.mediaId = id
                val cursor = contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.BUCKET_ID), null, null, null)
                cursor?.use {
                    if (it.moveToFirst()) {
                        bean.mediaType = it.getInt(it.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID))
                    }
                }
                // A new row id means the DAO entry is replaced by a delete and an insert; the same
                // id means it is updated.
                if (id != mediaItem.mediaId) {
                    when (mediaItem) {
                        is ImageItem -> {
                            appMediaDao.deleteImage(mediaItem)
                            appMediaDao.insertImage(bean as ImageItem)
                        }
                        is VideoItem -> {
                            appMediaDao.deleteVideo(mediaItem)
                            appMediaDao.insertVideo(bean as VideoItem)
                        }
                    }
                } else {
                    when (mediaItem) {
                        is ImageItem -> appMediaDao.updateImage(bean as ImageItem)
                        is VideoItem -> appMediaDao.updateVideo(bean as VideoItem)
                    }
                }
                // The old MediaStore entry is removed only when a new row was inserted.
                mediaItem.deleteMedia(contentResolver)
            } else {
                contentResolver.update(bean.previewUri!!, values, null, null)
                val cursor = contentResolver.query(bean.previewUri!!, arrayOf(MediaStore.MediaColumns.BUCKET_ID), null, null, null)
                cursor?.use {
                    if (it.moveToFirst()) {
                        bean.mediaType = it.getInt(it.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID))
                    }
                }
                when (mediaItem) {
                    is ImageItem -> appMediaDao.updateImage(bean as ImageItem)
                    is VideoItem -> appMediaDao.updateVideo(bean as VideoItem)
                }
            }
            // Both lists grow only on the success path, so a caught IOException records nothing.
            insertedItems.add(bean)
            removedItems.add(mediaItem)
        } catch (e: IOException) {
            NoopLogger.instance.debug("IOException", "IOException : " + e.message)
            // A partly written target file is removed so that no stray copy stays in the target
            // album.
            if (targetFile.exists()) deleteFile(targetFile)
        }
    }

    /**
     * Removals are reported before insertions, and an empty list triggers no call at all.
     */
    override fun onFinish() {
        if (removedItems.size > 0) dataSource.updateMediaList(removedItems)
        if (insertedItems.size > 0) dataSource.notifyMediaChanged(insertedItems)
    }
}
