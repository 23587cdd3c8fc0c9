package layers

import android.content.Context
import android.graphics.RectF
import android.net.Uri
import elements.FreeItem
import host.PhotoEditor

/** Photos placed freely on the canvas, each in its own spot; they are not cut to a grid. */
class FreeLayer(context: Context, editor: PhotoEditor?) : ItemLayer<FreeItem>(context, editor) {
    init {
        spacing = 0f
    }

    override fun newItem(uri: Uri): FreeItem = FreeItem(uri)

    /** A free photo keeps its own shape inside its spot. */
    override fun slotRect(item: FreeItem, width: Int, height: Int): RectF {
        val spot = RectF(item.rect.left * width, item.rect.top * height, item.rect.right * width, item.rect.bottom * height)
        val picture = item.bitmap ?: return spot
        val scale = minOf(spot.width() / picture.width, spot.height() / picture.height)
        val w = picture.width * scale
        val h = picture.height * scale
        return RectF(spot.centerX() - w / 2f, spot.centerY() - h / 2f, spot.centerX() + w / 2f, spot.centerY() + h / 2f)
    }
}
