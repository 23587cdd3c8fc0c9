package layers

import android.content.Context
import elements.TextElement
import host.PhotoEditor
import org.json.JSONObject

/** Texts on the picture; currentElement is the one being typed or styled. */
class TextLayer(context: Context, editor: PhotoEditor?) : ElementLayer(context, editor) {
    @JvmField var currentElement: TextElement? = null

    fun currentElement(): TextElement? = currentElement

    fun setEditing(editing: Boolean) {
        isEditing = editing
        if (!editing) {
            currentElement?.setState(16)
        }
        invalidate()
    }

    override fun newElement(json: JSONObject): TextElement = TextElement(this)
}
