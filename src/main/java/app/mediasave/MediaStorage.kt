/*
 * Saves camera JPEG bitmaps and MP4 cache files into the shared media library under DCIM/Camera.
 * On Android 10 (Q) and later it inserts a pending MediaStore row, writes through the resolver,
 * then clears IS_PENDING; on older releases it writes a real file first and inserts a row pointing
 * at it via DATA. The public save functions build the shared ContentValues (timestamp title,
 * display name, dates, MIME type) and hand them to the scoped or legacy helper. Results come back
 * as a content Uri and file path pair, both null on failure. Image work runs on an IO coroutine,
 * while saveVideo blocks its caller.
 */
package app.mediasave

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Helper functions for storing media as well as moving it from temporary cache to the permanent gallery.
 */
@SuppressLint("InlinedApi")
object MediaStorage {
    private val scopedStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * On Q and later this is only the relative directory name used for RELATIVE_PATH; earlier it
     * is an absolute path on external storage, since the legacy helpers create real files there.
     */
    private val dcimPath = if (scopedStorage) {
        Environment.DIRECTORY_DCIM
    } else {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
    }

    /**
     * Yields "DCIM/Camera" on Q and later and an absolute ".../DCIM/Camera" otherwise; only the
     * legacy helpers pass it to generateFilePath as a filesystem path.
     */
    private val cameraPath = "$dcimPath/Camera"

    // Image

    /** Save bitmap to storage and the media library. */
    fun saveImage(contentResolver: ContentResolver, image: Bitmap, rotation: Int, callback: (Pair<Uri?, String?>) -> Unit) {
        // The call returns at once; rotation, encoding and inserts happen on the IO dispatcher,
        // and the caller learns the result only through the callback.
        CoroutineScope(Dispatchers.IO).launch {
            // Rotate image by the given rotation
            val rotatedImg = BitmapUtils.rotateBitmap(image, rotation)
            // Image Metadata
            val currentTime = System.currentTimeMillis()
            // The title has second resolution, so two images saved within the same second get the
            // same title and, on the legacy path, the same file path.
            val title = "IMG_${SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(currentTime)}"
            val filename = "$title.jpg"
            // Eight is only an initial capacity hint; seven entries are put here and the scoped
            // helper adds two more.
            val values = ContentValues(8)
            values.apply {
                put(MediaStore.MediaColumns.TITLE, title)
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                // DATE_TAKEN is stored in milliseconds while DATE_MODIFIED is in seconds, hence
                // the division by 1000 on the next line.
                put(MediaStore.MediaColumns.DATE_TAKEN, currentTime)
                put(MediaStore.MediaColumns.DATE_MODIFIED, currentTime / 1000)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                // Dimensions come from the rotated bitmap, so a 90 or 270 degree rotation swaps
                // the source width and height.
                put(MediaStore.MediaColumns.WIDTH, rotatedImg.width)
                put(MediaStore.MediaColumns.HEIGHT, rotatedImg.height)
            }
            val mediaStoreUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val output = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveImageScoped(contentResolver, rotatedImg, values, mediaStoreUri)
            } else {
                saveImageLegacy(contentResolver, rotatedImg, values, title, mediaStoreUri)
            }
            // The callback always runs on the main thread, including when both pair members are
            // null.
            withContext(Dispatchers.Main) {
                callback.invoke(output)
            }
        }
    }

    // Video

    /** Save video file to storage and the media library. */
    fun saveVideo(contentResolver: ContentResolver, videoCacheFile: File): Pair<Uri?, String?> {
        // Empty test
        if (videoCacheFile.length() == 0L) return Pair(null, null)
        // Video Metadata
        val duration: Long = extractVideoDuration(videoCacheFile) ?: return Pair(null, null)
        // Files that are empty, have unreadable metadata, or last under one second are rejected
        // with a null pair before anything is inserted; a 999 ms clip is dropped, a 1000 ms clip
        // is kept.
        if (duration < 1000L) return Pair(null, null)
        val currentTime = System.currentTimeMillis()
        val title = "VIDEO_${SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(currentTime)}"
        val filename = "$title.mp4"
        // Unlike images, no width or height is recorded; DURATION is added later and only on the
        // scoped path.
        val values = ContentValues()
        values.apply {
            put(MediaStore.MediaColumns.TITLE, title)
            put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            put(MediaStore.MediaColumns.DATE_TAKEN, currentTime)
            put(MediaStore.MediaColumns.DATE_MODIFIED, currentTime / 1000)
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveVideoScoped(contentResolver, videoCacheFile, values, duration)
        } else {
            saveVideoLegacy(contentResolver, videoCacheFile, values, title)
        }
    }

    // Utility functions

    @Throws(FileNotFoundException::class)
    fun copyFile(source: File, destination: File) {
        // Both streams are closed by the nested use blocks; the destination is created or
        // truncated before copying.
        source.inputStream().use { input -> destination.outputStream().use { output ->
            input.copyTo(output)
        }}
    }

    @Throws(FileNotFoundException::class)
    internal fun copyFileToUri(resolver: ContentResolver, destUri: Uri, source: File) {
        // If the resolver returns no stream, nothing is copied and the function returns normally,
        // so callers proceed as if the copy succeeded.
        resolver.openOutputStream(destUri)?.use { outputStream ->
            source.inputStream().use { inputStream ->
                inputStream.copyTo(outputStream)
            }
        }
    }

    /**
     * The inner try lets release run even when setDataSource or parsing fails; the outer try turns
     * failures in construction or release into null. The duration is the metadata string in
     * milliseconds parsed to Long.
     */
    private fun extractVideoDuration(file: File): Long? {
        return try {
            val mmr = MediaMetadataRetriever()
            val dur = try {
                mmr.setDataSource(file.path)
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
            } catch (e: Exception) { null }
            mmr.release()
            dur
        } catch (e: Exception) { null }
    }

    /**
     * Creates the folder when missing and appends the extension, so title "IMG_x" with isImage
     * true becomes "<folder>/IMG_x.jpg"; returns null if the folder cannot be made.
     */
    private fun generateFilePath(path: String?, filename: String, isImage: Boolean = true): String? {
        val folder = path ?: cameraPath
        val file = File(folder)
        if (!file.exists() && !file.mkdirs()) {
            Log.e("MediaStorage", "generateFilepath mkdirs($folder): fail")
            return null
        }
        return "$folder/$filename${if (isImage) ".jpg" else ".mp4"}"
    }

    // Shared media helpers

    private fun saveVideoLegacy(contentResolver: ContentResolver, videoCacheFile: File, contentValues: ContentValues, filename: String): Pair<Uri?, String?> {
        // The title is passed without extension because generateFilePath appends ".mp4" when
        // isImage is false.
        val fileCameraPath = generateFilePath(cameraPath, filename, false) ?: return Pair(null, null)
        val file = File(fileCameraPath)
        try {
            copyFile(videoCacheFile, file)
            // DATA ties the new row to the copied file, and SIZE is read only after the copy so it
            // reflects the written bytes.
            contentValues.put(MediaStore.MediaColumns.DATA, fileCameraPath)
            contentValues.put(MediaStore.MediaColumns.SIZE, file.length())
            return Pair(contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues), fileCameraPath)
        } catch (e: Exception) {}
        // Reached when the copy or insert threw; the exception is swallowed and the caller gets no
        // Uri and no path.
        return Pair(null, null)
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private fun saveVideoScoped(contentResolver: ContentResolver, videoCacheFile: File, values: ContentValues, duration: Long): Pair<Uri?, String?> {
        // IS_PENDING 1 keeps the row hidden from other apps while its contents are still being
        // written.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, cameraPath)
        values.put(MediaStore.MediaColumns.IS_PENDING, 1)
        // A failed insert leaves no row behind, so it returns without the cleanup below.
        val item = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) ?: return Pair(null, null)
        try {
            item.let { copyFileToUri(contentResolver, it, videoCacheFile) }
            // Release the lock from this video.
            val videoValues = ContentValues().apply {
                // The cache file length is used as the size because the copy is byte for byte.
                put(MediaStore.MediaColumns.SIZE, videoCacheFile.length())
                put(MediaStore.Video.Media.DURATION, duration)
                put(MediaStore.MediaColumns.IS_PENDING, 0)
            }
            // Clearing IS_PENDING in the same update as SIZE and DURATION makes the video visible
            // with its metadata in place.
            contentResolver.update(item, videoValues, null, null)
           return Pair(item, getDataPath(contentResolver, item))
        } catch (e: Exception) {
            Log.e("MediaStorage", "saveVideoScoped failed", e)
            // Deleting the pending row on failure avoids leaving a hidden, half-written entry;
            // errors from the delete are ignored.
            try { contentResolver.delete(item, null, null) } catch (e2: Exception) {}
        }
        return Pair(null, null)
    }

    /**
     * Reads only the DATA column, so index 0 is that column; the cursor is closed by use, and null
     * is returned when the query yields no cursor or no row.
     */
    private fun getDataPath(contentResolver: ContentResolver, uri: Uri): String? {
        contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            return if (cursor.moveToFirst()) {
                cursor.getString(0)
            } else {
                null
            }
        }
        return null
    }

    private fun saveImageLegacy(contentResolver: ContentResolver, image: Bitmap, contentValues: ContentValues, title: String, mediaStoreUri: Uri): Pair<Uri?, String?> {
        val imageCameraPath = generateFilePath(cameraPath, title) ?: return Pair(null, null)
        try {
            FileOutputStream(File(imageCameraPath)).use { stream ->
                image.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                stream.flush()
            }
            // Add the file path and size of the written file to the content values.
            var size: Long = 0
            // Size stays 0 if the file is absent after writing.
            File(imageCameraPath).let { file ->
                if (file.exists()) size = file.length()
            }
            contentValues.apply {
                put(MediaStore.MediaColumns.DATA, imageCameraPath)
                put(MediaStore.MediaColumns.SIZE, size)
            }
            // The path is returned even if insert yields a null Uri, since the file was already
            // written.
            return Pair(contentResolver.insert(mediaStoreUri, contentValues), imageCameraPath)
        } catch (e: Exception) {}
        return Pair(null, null)
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private fun saveImageScoped(contentResolver: ContentResolver, image: Bitmap, contentValues: ContentValues, mediaStoreUri: Uri): Pair<Uri?, String?> {
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, cameraPath)
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1)
        // Holds the inserted row so the catch block can delete it; it stays null if insert itself
        // threw, so nothing is deleted then.
        var pendingUri: Uri? = null
        try {
            // Insert the media store item as pending.
            val imageUri = contentResolver.insert(mediaStoreUri, contentValues) ?: return Pair(null, null)
            pendingUri = imageUri
            // Write the image to the media store item
            contentResolver.openOutputStream(imageUri)?.use { stream ->
                image.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                stream.flush()
            }
            // Release the lock
            val imageValuesUpdate = ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }
            contentResolver.update(imageUri, imageValuesUpdate, null, null)
            // File path
            return Pair(imageUri, getDataPath(contentResolver, imageUri))
        } catch (e: Exception) {
            Log.e("MediaStorage", "saveImageScoped failed", e)
            pendingUri?.let { try { contentResolver.delete(it, null, null) } catch (e2: Exception) {} }
        }
        return Pair(null, null)
    }

    /**
     * Overwrite the image at [imageUri] with the given bitmap.
     */
    fun saveImageToUri(contentResolver: ContentResolver, imageUri: Uri, image: Bitmap, callback: (Uri) -> Unit) {
        // Unlike saveImage, the callback here runs on the IO thread, not the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val values = ContentValues(1)
            try {
                // On Q and later the row is marked pending for the length of the overwrite.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.MediaColumns.IS_PENDING, 1)
                    contentResolver.update(imageUri, values, null, null)
                }
                contentResolver.openOutputStream(imageUri)?.use { stream ->
                    image.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    stream.flush()
                }
            } catch (e: Exception) {
                // A failed write still reports the same uri and only clears the pending flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    try { contentResolver.update(imageUri, values, null, null) } catch (e2: Exception) {}
                }
                callback.invoke(imageUri)
                return@launch
            }
            try {
                // Unlock (if applicable) and mark as modified
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                }
                // On Q and later values still holds IS_PENDING 0, so one update both unlocks the
                // row and sets the seconds-based modification time; on older releases only
                // DATE_MODIFIED is sent.
                values.put(
                    MediaStore.MediaColumns.DATE_MODIFIED,
                    System.currentTimeMillis() / 1000
                )
                // Failures in this update are ignored and the callback still receives the uri.
                contentResolver.update(imageUri, values, null, null)
            } catch (e: Exception) {}
            callback.invoke(imageUri)
        }
    }
}
