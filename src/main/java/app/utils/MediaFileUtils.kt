package app.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.mediasave.MediaStorage
import java.io.File

/** File paths of media: a picked item's path, and a recorded video copied into the album. */
object MediaFileUtils {

    /** The file path of a content or file uri; null when the provider has none. */
    fun getPathFromUri(context: Context, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) return cursor.getString(0)
        }
        return null
    }

    /** Saves the video into the album (DCIM/Camera) and returns its path; empty when it could not be saved. */
    fun addVideoToAlbum(context: Context, file: File?): String {
        if (file == null || !file.exists()) return ""
        return MediaStorage.saveVideo(context.contentResolver, file).second ?: ""
    }
}
