package elements

import android.graphics.Bitmap
import android.net.Uri
import editing.LayerItem

/**
 * A photo placed freely on the canvas: its slot is where it sits. previewBitmap is the small copy
 * shown while it moves; needReload asks for the picture to be loaded again.
 */
class FreeItem(uri: Uri) : LayerItem(uri) {
    @JvmField var previewBitmap: Bitmap? = null
    @JvmField var needReload = false
    @JvmField var rotation = 0f
}
