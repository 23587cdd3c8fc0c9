package core

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap

/** Tells images from other media by the type the provider reports, or the file's extension. */
object MediaTypeDetector {
    fun isImage(resolver: ContentResolver, uri: Uri): Boolean {
        val type = resolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase())
        return type?.startsWith("image/") == true
    }
}
