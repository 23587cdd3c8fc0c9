/*
 * Paints the backdrop of a splicing strip, either a flat colour or an asset picture tiled in both
 * directions, and saves its colour choice and asset path to JSON. Only loadForSave reads the
 * picture from assets, so until then draw falls back to the colour.
 */
package layers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.util.JsonWriter
import editing.Layer
import host.PhotoEditor
import org.json.JSONObject
import util.EditorUtils

/**
 * Background of a splicing strip, seen in the borders between its photos: a colour, or an asset
 * picture repeated.
 */
class SplicingBackgroundLayer(context: Context, editor: PhotoEditor?) : Layer(context, editor) {
    @JvmField var isColor = true
    @JvmField var isGradient = false
    @JvmField var color = Color.WHITE
    @JvmField var imageCount = 0
    @JvmField var fixedRatio = false
    @JvmField var spacing = 0f
    @JvmField var borderWidth = 0f
    @JvmField var assetPath: String? = null
    @JvmField var bitmap: Bitmap? = null

    override val zOrder: Int get() = 0

    override fun draw(canvas: Canvas, width: Int, height: Int) {
        val picture = bitmap
        // Tiling needs both picture mode and a loaded bitmap; otherwise the colour fills the
        // canvas, white by default.
        if (!isColor && picture != null) {
            val paint = Paint()
            paint.shader = BitmapShader(picture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        } else {
            canvas.drawColor(color)
        }
    }

    override fun write(writer: JsonWriter) {
        writer.name("isColor").value(isColor)
        // The colour is stored as a long and cut back with toInt on read, so ARGB values
        // round-trip: Color.WHITE is -1 as an Int, -1 as a long, and -1 again after reading.
        writer.name("color").value(color.toLong())
        writer.name("asset").value(assetPath)
    }

    override fun read(json: JSONObject) {
        isColor = json.optBoolean("isColor", true)
        color = json.optLong("color", Color.WHITE.toLong()).toInt()
        assetPath = json.optString("asset").ifEmpty { null }
    }

    override fun loadForSave(context: Context, maxSize: Int) {
        assetPath?.let { bitmap = EditorUtils.loadAssetBitmap(context, it) }
    }
}
