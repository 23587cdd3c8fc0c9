package sticker

import android.graphics.Bitmap
import stickers.StickerItem

/** Where a sticker's picture comes from, and the picture once loaded. */
class StickerSource(@JvmField val item: StickerItem?) {
    @JvmField var bitmap: Bitmap? = null

    val path: String? get() = item?.path
}
