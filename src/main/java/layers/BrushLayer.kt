package layers

import android.content.Context
import draw.DrawElement
import host.PhotoEditor
import org.json.JSONObject

/** Brush strokes that paint an effect on the photo. */
class BrushLayer(context: Context, editor: PhotoEditor?) : ElementLayer(context, editor) {
    override fun newElement(json: JSONObject): DrawElement = DrawElement(this, json.optInt("index"))
}
