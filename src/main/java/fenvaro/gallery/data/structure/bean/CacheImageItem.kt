/*
 * An image held as a plain app file rather than a MediaStore row. Deleting removes the file
 * itself, previews load from a file URI, and sharing goes through the FileProvider at
 * packageName.fileprovider.
 */
package fenvaro.gallery.data.structure.bean

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import java.io.File

class CacheImageItem(mediaId: Int) : ImageItem(mediaId) {

    override fun deleteMedia(resolver: ContentResolver): Boolean {
        val path = path ?: return false
        val file = File(path)
        // A file that is already missing counts as deleted.
        return !file.exists() || file.delete()
    }

    override val previewUri: Uri?
        get() {
            val path = path ?: return null
            return Uri.fromFile(File(path))
        }

    override fun getFileUri(context: Context?): Uri? {
        val path = path ?: return null
        val file = File(path)
        return FileProvider.getUriForFile(
            context!!, context.packageName + ".fileprovider", file
        )
    }
}
