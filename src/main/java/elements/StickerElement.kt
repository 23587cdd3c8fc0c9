/*
 * Draws a sticker bitmap scaled to the picture, centred on the element's (x, y) and rotated about
 * that point, and saves or restores it as JSON through its source's path. load() decodes the file
 * into the source's bitmap only when none is set yet, and onTaskDone redraws the layer. A draw
 * before the bitmap exists is simply skipped.
 */
package elements

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.JsonWriter
import editing.Layer
import layers.StickerLayer
import org.json.JSONObject
import sticker.StickerSource
import stickers.StickerItem
import tasks.Task

/** A sticker on the picture; it is a quarter of the picture's width across at scale 1. */
class StickerElement(layer: Layer?, @JvmField var source: StickerSource?) : DrawableElement(layer), Task.Receiver {
    @JvmField var stickerLayer: StickerLayer? = null
    @JvmField var index = 0

    override fun draw(canvas: Canvas, width: Int, height: Int) {
        val bitmap = source?.bitmap ?: return
        val size = width / 4f * scale
        // Fits the bitmap's longer side to size: a 1080-wide picture at scale 1 gives size 270, so
        // a 540×270 bitmap gets factor 0.5.
        val factor = size / maxOf(bitmap.width, bitmap.height)
        val matrix = Matrix()
        matrix.setScale(factor, factor)
        matrix.postTranslate(x * width - bitmap.width * factor / 2f, y * height - bitmap.height * factor / 2f)
        matrix.postRotate(rotation, x * width, y * height)
        canvas.drawBitmap(bitmap, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
    }

    override fun onTaskDone(task: Task) {
        refresh()
    }

    override fun write(writer: JsonWriter) {
        super.write(writer)
        writer.name("path").value(source?.path)
    }

    override fun read(json: JSONObject) {
        super.read(json)
        source = StickerSource(StickerItem(json.optString("path").ifEmpty { null }, null))
    }

    /** Decodes the sticker's picture; runs off the main thread. */
    fun load() {
        val current = source ?: return
        if (current.bitmap == null) {
            current.path?.let { current.bitmap = BitmapFactory.decodeFile(it) }
        }
    }
}
