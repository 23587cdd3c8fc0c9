package layers

import android.content.Context
import android.graphics.Canvas
import android.util.JsonWriter
import editing.Layer
import elements.DrawableElement
import elements.Element
import host.ActivityCallback
import host.PhotoEditor
import org.json.JSONObject

/**
 * A layer of elements placed on the picture. New elements go to the centre unless the layer
 * has a position for them (x, y in the picture's proportions, or pixels of a 1080 wide picture
 * when positionX/Y are set by the caller).
 */
abstract class ElementLayer(context: Context, editor: PhotoEditor?) : Layer(context, editor) {
    @JvmField val elements = ArrayList<Element>()
    @JvmField var selectedElement: DrawableElement? = null
    @JvmField var isCentered = true
    @JvmField var positionX = 0f
    @JvmField var positionY = 0f
    @JvmField var isCollage = false
    @JvmField var elementListener: ActivityCallback? = null

    override val zOrder: Int get() = 3

    fun setElementListener(listener: ActivityCallback?) {
        elementListener = listener
    }

    open fun addElement(element: Element) {
        if (element.hasPosition && positionX > 1f) {
            // Positions given in pixels are turned into the picture's proportions.
            val width = editor?.editorView?.getEditorWidth()?.takeIf { it > 0 } ?: Element.REFERENCE_SIZE
            val height = editor?.editorView?.getEditorHeight()?.takeIf { it > 0 } ?: Element.REFERENCE_SIZE
            element.x = element.x / width
            element.y = element.y / height
        }
        elements.add(element)
        if (element is DrawableElement) {
            selectedElement = element
        }
        invalidate()
    }

    fun removeElement(element: Element?) {
        elements.remove(element)
        if (selectedElement === element) {
            selectedElement = null
        }
        invalidate()
    }

    override fun getState(): Int = if (elements.any { it.state == 8 }) 8 else 0

    override fun draw(canvas: Canvas, width: Int, height: Int) {
        for (element in elements) {
            element.draw(canvas, width, height)
        }
    }

    abstract fun newElement(json: JSONObject): Element

    override fun write(writer: JsonWriter) {
        writer.name("elements").beginArray()
        for (element in elements) {
            writer.beginObject()
            element.write(writer)
            writer.endObject()
        }
        writer.endArray()
    }

    override fun read(json: JSONObject) {
        elements.clear()
        val array = json.optJSONArray("elements") ?: return
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            val element = newElement(item)
            element.read(item)
            elements.add(element)
        }
    }
}
