package editing

import android.graphics.Bitmap
import android.net.Uri

/**
 * How to write the edited picture: where (path, or the gallery when null), size, format and
 * quality. For a single photo, uri is its source, whose Exif can be kept.
 */
class SaveParams(var path: String?) {
    var isSingle = false
    var mergeMode: String? = null
    var quality = 100
    var format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
    var uri: Uri? = null
    var keepExif = false
    var saveToGallery = true
    var resolution: Resolution? = null
    var width = 0
    var height = 0

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }
}
