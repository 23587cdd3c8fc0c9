package layers

import android.content.Context
import elements.StickerElement
import host.PhotoEditor
import org.json.JSONObject
import sticker.StickerSource
import stickerui.StickerFragment

/** Stickers on the picture; a sticker's picture is loaded by a StickerTask. */
class StickerLayer(context: Context, editor: PhotoEditor?) : ElementLayer(context, editor) {
    @JvmField val sources = ArrayList<StickerSource>()
    private var stickerFragment: StickerFragment? = null

    /** True while a sticker's picture has not been loaded. */
    val isLoading: Boolean get() = sources.any { it.bitmap == null }

    fun setStickerFragment(fragment: StickerFragment?) {
        stickerFragment = fragment
    }

    override fun newElement(json: JSONObject): StickerElement = StickerElement(this, null)

    override fun loadForSave(context: Context, maxSize: Int) {
        for (element in elements) {
            (element as? StickerElement)?.load()
        }
    }
}
