/*
 * Draws one centred line of template text over the photos, at the top or bottom as each subclass
 * chooses through textTop, and saves its name, text and colour as JSON.
 */
package layers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.JsonWriter
import editing.Layer
import host.PhotoEditor
import org.json.JSONObject

/**
 * The text line of a template, drawn over its photos: at the bottom of posters, the top of
 * splicing strips (textTop).
 */
abstract class TemplateTextLayer(context: Context, editor: PhotoEditor?) : Layer(context, editor) {
    @JvmField var templateName: String? = null
    @JvmField var text: String? = null
    @JvmField var textColor = Color.BLACK
    @JvmField var maxWidth = 0
    @JvmField var maxHeight = 0
    abstract val textTop: Boolean

    override val zOrder: Int get() = 2

    fun setText(text: String?) {
        this.text = text
        invalidate()
    }

    override fun draw(canvas: Canvas, width: Int, height: Int) {
        val line = text
        // Nothing is drawn for a null or empty title.
        if (line.isNullOrEmpty()) {
            return
        }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = textColor
        paint.textAlign = Paint.Align.CENTER
        // The text size scales with the canvas: at width 1400 the text is 100 px, so its baseline
        // sits 150 px from the top, or 100 px above the bottom edge.
        paint.textSize = width / 14f
        val y = if (textTop) paint.textSize * 1.5f else height - paint.textSize
        canvas.drawText(line, width / 2f, y, paint)
    }

    override fun write(writer: JsonWriter) {
        writer.name("name").value(templateName)
        writer.name("text").value(text)
        writer.name("textColor").value(textColor.toLong())
    }

    override fun read(json: JSONObject) {
        // isNull is true for a missing key as well as for a JSON null, so a missing key, a JSON
        // null and an empty string all read back as null.
        templateName = if (json.isNull("name")) null else json.optString("name").ifEmpty { null }
        text = if (json.isNull("text")) null else json.optString("text").ifEmpty { null }
        textColor = json.optLong("textColor", Color.BLACK.toLong()).toInt()
    }
}
