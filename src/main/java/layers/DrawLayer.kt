package layers

import android.content.Context
import draw.DrawElement
import host.PhotoEditor
import org.json.JSONObject

/** Freehand drawings on the picture; isDrawing while the draw panel is open. */
class DrawLayer(context: Context, editor: PhotoEditor?) : ElementLayer(context, editor) {
    @JvmField var isVisibleLayer = true
    @JvmField var isDrawing = false

    override fun newElement(json: JSONObject): DrawElement = DrawElement(this, json.optInt("index"))
}
