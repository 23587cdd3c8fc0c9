/*
 * Keeps a text element's content and look in fields and paints, draws it line by line centred on
 * its (x, y) and rotated about that point, and saves or restores it as JSON. When drawn, sizes,
 * line spacing and stroke width are multiplied by the picture width over REFERENCE_SIZE, times
 * scale. read() sets both the fields and the paints they feed. draw() copies the stored paints on
 * every call, so they keep their unscaled values.
 */
package elements

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.util.JsonWriter
import controller.EditorController
import editing.Layer
import org.json.JSONObject
import textstyle.TextStyle
import java.io.File
import java.util.Random

/**
 * A piece of text on the picture, in its style. Sizes are for a picture 1080 pixels wide and
 * scale with the picture.
 */
class TextElement(layer: Layer?) : DrawableElement(layer) {
    @JvmField var controller: EditorController? = null
    @JvmField val text = StringBuilder()
    @JvmField var style = TextStyle()
    @JvmField var fontPath: String? = null
    @JvmField val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    @JvmField val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    @JvmField val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    @JvmField var hasTypeface = false
    @JvmField var shadowDx = 0f
    @JvmField var shadowDy = 0f
    @JvmField var shadowRadius = 0f
    @JvmField var shadowColor = Color.TRANSPARENT
    @JvmField var textAlpha = 255
    @JvmField var strokeWidth = 0f
    @JvmField var hasStroke = false
    @JvmField var strokeColor = Color.BLACK
    @JvmField var hasBackground = false
    @JvmField var backgroundColor = Color.TRANSPARENT
    @JvmField var backgroundAlpha = 0
    @JvmField var textColor = Color.WHITE
    /**
     * Default size at REFERENCE_SIZE width; resetStyle() and read() fall back to it.
     */
    @JvmField val baseTextSize = 72f
    @JvmField var textSize = baseTextSize
    @JvmField var underline = false
    @JvmField var letterSpacing = 0f
    @JvmField var lineSpacing = 0f
    @JvmField var alignment: Layout.Alignment = Layout.Alignment.ALIGN_CENTER
    @JvmField var alignmentName = "center"
    @JvmField var curve = 0
    @JvmField var random: Random? = Random()
    @JvmField var backgroundBitmap: Bitmap? = null
    @JvmField var transparentBackground = false

    init {
        textPaint.color = textColor
        textPaint.textSize = textSize
        strokePaint.style = Paint.Style.STROKE
    }

    fun append(value: CharSequence?) {
        text.append(value)
        refresh()
    }

    /**
     * Unlike append(), this does not call refresh(), so the layer is redrawn only on the next
     * refresh.
     */
    fun clear() {
        text.setLength(0)
    }

    /** Back to the default look, before a style is put on. */
    fun resetStyle() {
        style = TextStyle()
        textColor = Color.WHITE
        textPaint.color = textColor
        textSize = baseTextSize
        textPaint.textSize = textSize
        strokeWidth = 0f
        hasStroke = false
        hasBackground = false
    }

    fun getStyle(): TextStyle = style

    /** The font at path, or the default one when it cannot be read. */
    fun getTypeface(path: String?): Typeface? =
        if (path != null && File(path).isFile) Typeface.createFromFile(path) else Typeface.DEFAULT

    fun setCurve(curve: Int) {
        this.curve = curve
    }

    override fun draw(canvas: Canvas, width: Int, height: Int) {
        // Empty text draws nothing, not even its background.
        if (text.isEmpty()) {
            return
        }
        // A 540-pixel-wide picture at scale 2 gives factor 1, so a textSize of 72 draws at 72
        // pixels.
        val factor = width.toFloat() / REFERENCE_SIZE * scale
        val paint = Paint(textPaint)
        paint.textSize = textSize * factor
        paint.isUnderlineText = underline
        paint.textAlign = when (alignment) {
            Layout.Alignment.ALIGN_NORMAL -> Paint.Align.LEFT
            Layout.Alignment.ALIGN_OPPOSITE -> Paint.Align.RIGHT
            else -> Paint.Align.CENTER
        }
        val cx = x * width
        val cy = y * height
        canvas.save()
        canvas.rotate(rotation, cx, cy)
        val lines = text.toString().split("\n")
        val lineHeight = paint.fontSpacing + lineSpacing * factor
        // Places the first baseline so the block of lines is vertically centred on cy. It moves up
        // by half the extra lines' height, then shifts by half of ascent plus descent to centre
        // one line's glyphs. With three lines of height 100, the start is 100 above cy before that
        // shift.
        var baseline = cy - lineHeight * (lines.size - 1) / 2f - (paint.ascent() + paint.descent()) / 2f
        for (line in lines) {
            // A transparent background is skipped even when hasBackground is true; its rectangle
            // spans the measured line width from ascent to descent.
            if (hasBackground && backgroundColor != Color.TRANSPARENT) {
                val background = Paint(backgroundPaint)
                val half = paint.measureText(line) / 2f
                // The left edge follows the paint alignment, because drawText treats cx as the
                // left, right or centre point of the line.
                val left = when (paint.textAlign) {
                    Paint.Align.LEFT -> cx
                    Paint.Align.RIGHT -> cx - 2f * half
                    else -> cx - half
                }
                canvas.drawRect(left, baseline + paint.ascent(), left + 2f * half, baseline + paint.descent(), background)
            }
            // The stroke is drawn before the fill, so the fill text covers the stroke's inner
            // half.
            if (hasStroke && strokeWidth > 0f) {
                val stroke = Paint(strokePaint)
                stroke.textSize = paint.textSize
                stroke.textAlign = paint.textAlign
                stroke.strokeWidth = strokeWidth * factor
                canvas.drawText(line, cx, baseline, stroke)
            }
            canvas.drawText(line, cx, baseline, paint)
            baseline += lineHeight
        }
        canvas.restore()
    }

    override fun write(writer: JsonWriter) {
        super.write(writer)
        writer.name("text").value(text.toString())
        writer.name("color").value(textColor.toLong())
        writer.name("alpha").value(textAlpha.toLong())
        writer.name("size").value(textSize.toDouble())
        // A stroke or background that is switched off is saved as 0, which read() turns back into
        // off.
        writer.name("stroke").value(if (hasStroke) strokeWidth.toDouble() else 0.0)
        writer.name("strokeColor").value(strokeColor.toLong())
        writer.name("background").value(if (hasBackground) backgroundColor.toLong() else 0L)
        writer.name("underline").value(underline)
        writer.name("align").value(alignmentName)
    }

    override fun read(json: JSONObject) {
        super.read(json)
        text.setLength(0)
        text.append(json.optString("text"))
        // Colors are saved with toLong() and read back with toInt(), which restores the same
        // 32-bit ARGB value.
        textColor = json.optLong("color", Color.WHITE.toLong()).toInt()
        textAlpha = json.optInt("alpha", 255)
        textPaint.color = textColor
        // Alpha is set after the color, since setting a paint's color also replaces its alpha.
        textPaint.alpha = textAlpha
        textSize = json.optDouble("size", baseTextSize.toDouble()).toFloat()
        strokeWidth = json.optDouble("stroke", 0.0).toFloat()
        hasStroke = strokeWidth > 0f
        strokeColor = json.optLong("strokeColor", Color.BLACK.toLong()).toInt()
        strokePaint.color = strokeColor
        backgroundColor = json.optLong("background", 0L).toInt()
        hasBackground = backgroundColor != Color.TRANSPARENT
        backgroundPaint.color = backgroundColor
        underline = json.optBoolean("underline", false)
        alignmentName = json.optString("align", "center")
        // An unknown align name falls back to centre, but alignmentName keeps the unknown text and
        // write() saves it again.
        alignment = when (alignmentName) {
            "left" -> Layout.Alignment.ALIGN_NORMAL
            "right" -> Layout.Alignment.ALIGN_OPPOSITE
            else -> Layout.Alignment.ALIGN_CENTER
        }
    }
}
