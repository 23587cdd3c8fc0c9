/*
 * Holds a freehand drawing as strokes, each a flat list of x,y pairs in 0..1 proportions of the
 * picture. lineTo extends the last stroke, or starts one when there is none. draw scales each pair
 * by the canvas size, and the stroke width by the canvas width against REFERENCE_SIZE. write and
 * read carry colour, width and strokes to and from JSON; read replaces the strokes held.
 */
package draw

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.JsonWriter
import editing.Layer
import elements.Element
import host.LayerCallback
import org.json.JSONArray
import org.json.JSONObject

/**
 * A freehand drawing: strokes of points in the picture's proportions, in one colour and width
 * (for a picture 1080 pixels wide). index numbers the drawings of one editing session.
 */
class DrawElement(layer: Layer?, @JvmField val index: Int) : Element(layer) {
    @JvmField var isNew = false
    @JvmField var drawListener: LayerCallback? = null
    @JvmField var backgroundBitmap: Bitmap? = null
    @JvmField var transparentBackground = false
    @JvmField var color = Color.RED
    @JvmField var width = 12f
    @JvmField var eraser = false
    /**
     * Each stroke is x0, y0, x1, y1 and so on; startStroke always puts in one whole pair.
     */
    @JvmField val strokes = ArrayList<ArrayList<Float>>()

    fun startStroke(x: Float, y: Float) {
        strokes.add(arrayListOf(x, y))
    }

    fun lineTo(x: Float, y: Float) {
        if (strokes.isEmpty()) {
            startStroke(x, y)
        } else {
            strokes.last().add(x)
            strokes.last().add(y)
        }
        refresh()
    }

    override fun draw(canvas: Canvas, width: Int, height: Int) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        paint.color = color
        // The width scales with the canvas width, so doubling the canvas width doubles the line.
        paint.strokeWidth = this.width * width / REFERENCE_SIZE
        for (stroke in strokes) {
            val path = Path()
            path.moveTo(stroke[0] * width, stroke[1] * height)
            var i = 2
            // Stepping two at a time; the i + 1 test skips a trailing lone value.
            while (i + 1 < stroke.size) {
                path.lineTo(stroke[i] * width, stroke[i + 1] * height)
                i += 2
            }
            // A path of only moveTo draws nothing, so a one-point stroke gets a 0.1-pixel segment
            // and its round cap shows as a dot.
            if (stroke.size == 2) {
                path.lineTo(stroke[0] * width + 0.1f, stroke[1] * height)
            }
            canvas.drawPath(path, paint)
        }
    }

    override fun write(writer: JsonWriter) {
        super.write(writer)
        // The signed ARGB int is stored as a Long; read turns it back with toInt, so Color.RED
        // (-65536) comes back unchanged.
        writer.name("color").value(color.toLong())
        writer.name("width").value(width.toDouble())
        writer.name("strokes").beginArray()
        for (stroke in strokes) {
            writer.beginArray()
            for (value in stroke) {
                writer.value(value.toDouble())
            }
            writer.endArray()
        }
        writer.endArray()
    }

    override fun read(json: JSONObject) {
        super.read(json)
        // Missing keys fall back to red and 12, the field defaults.
        color = json.optLong("color", Color.RED.toLong()).toInt()
        width = json.optDouble("width", 12.0).toFloat()
        strokes.clear()
        // A missing strokes array leaves the drawing empty; an entry that is not an array throws.
        val array = json.optJSONArray("strokes") ?: JSONArray()
        for (i in 0 until array.length()) {
            val points = array.getJSONArray(i)
            val stroke = ArrayList<Float>()
            for (j in 0 until points.length()) {
                stroke.add(points.getDouble(j).toFloat())
            }
            strokes.add(stroke)
        }
    }
}
