/*
 * Video counterpart of the cached image item. The file path drives deletion, a file-URI preview
 * and a FileProvider URI under packageName.fileprovider, and a null path gives false or null in
 * each of them.
 */
package fenvaro.gallery.data.structure.bean

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import java.io.File

class CacheVideoItem(mediaId: Int) : VideoItem(mediaId) {

    override fun deleteMedia(resolver: ContentResolver): Boolean {
        val path = path ?: return false
        val file = File(path)
        return !file.exists() || file.delete()
    }

    override val previewUri: Uri?
        get() {
            val path = path ?: return null
            return Uri.fromFile(File(path))
        }

    override fun getFileUri(context: Context?): Uri? {
        val path = path ?: return null
        return FileProvider.getUriForFile(context!!, context.packageName + ".fileprovider", File(path))
    }
}
