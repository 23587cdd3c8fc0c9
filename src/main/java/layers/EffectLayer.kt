/*
 * A full-canvas colour wash drawn above the background. Only the colour's RGB is used, and opacity
 * supplies the alpha.
 */
package layers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.JsonWriter
import editing.Layer
import host.PhotoEditor
import org.json.JSONObject

/** A colour wash over the whole picture, at an opacity of 0 to 1. */
class EffectLayer(context: Context, editor: PhotoEditor?) : Layer(context, editor) {
    @JvmField var color = Color.TRANSPARENT
    @JvmField var opacity = 0f

    /**
     * zOrder 2: left out of the compare view.
     */
    override val zOrder: Int get() = 2

    override fun draw(canvas: Canvas, width: Int, height: Int) {
        if (opacity > 0f) {
            // Opacity 0.5 gives alpha 127. The colour's own alpha is ignored.
            canvas.drawColor(Color.argb((opacity * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color)))
        }
    }

    override fun write(writer: JsonWriter) {
        writer.name("color").value(color.toLong())
        writer.name("opacity").value(opacity.toDouble())
    }

    override fun read(json: JSONObject) {
        color = json.optLong("color").toInt()
        opacity = json.optDouble("opacity", 0.0).toFloat()
    }
}
