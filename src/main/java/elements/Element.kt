package elements

import android.graphics.Canvas
import android.util.JsonWriter
import editing.Layer
import org.json.JSONObject

/**
 * Something placed on the picture: text, a sticker, a drawing. Its place (x, y) is in the
 * picture's proportions, 0 to 1; centred elements sit in the middle. state is 8 while it is
 * being edited, 16 when it was let go.
 */
abstract class Element(@JvmField val layer: Layer?) {
    @JvmField var state = 8
    @JvmField var x = 0.5f
    @JvmField var y = 0.5f
    @JvmField var hasPosition = false
    @JvmField var isCentered = true
    @JvmField var isCollage = false
    @JvmField var scale = 1f
    @JvmField var rotation = 0f

    open fun setState(state: Int) {
        this.state = state
    }

    open fun refresh() {
        layer?.invalidate()
    }

    /** Moves the element by (dx, dy) pixels of a picture width pixels wide. */
    fun translate(dx: Float, dy: Float, width: Int = REFERENCE_SIZE, height: Int = REFERENCE_SIZE) {
        x += dx / width
        y += dy / height
        hasPosition = true
    }

    open fun update() {
        refresh()
    }

    abstract fun draw(canvas: Canvas, width: Int, height: Int)

    open fun write(writer: JsonWriter) {
        writer.name("x").value(x.toDouble())
        writer.name("y").value(y.toDouble())
        writer.name("scale").value(scale.toDouble())
        writer.name("rotation").value(rotation.toDouble())
    }

    open fun read(json: JSONObject) {
        x = json.optDouble("x", 0.5).toFloat()
        y = json.optDouble("y", 0.5).toFloat()
        scale = json.optDouble("scale", 1.0).toFloat()
        rotation = json.optDouble("rotation", 0.0).toFloat()
    }

    companion object {
        /** Pixel moves are measured against a picture this many pixels wide. */
        const val REFERENCE_SIZE = 1080
    }
}
