/*
 * Background layer for free layouts, drawn first (zOrder 0). It shows a picture when isImage is
 * set and a bitmap is loaded, and a flat colour otherwise. createTask records the uri as source
 * and returns a BackgroundTask for this layer, whose result onTaskDone stores. blurMode picks the
 * fixed BLUR_LEVEL for tasks built afterwards and is saved with the layer. loadForSave decodes the
 * source on the calling thread at a bounded size before a save.
 */
package layers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.util.JsonWriter
import background.BackgroundTask
import editing.Layer
import host.PhotoEditor
import org.json.JSONObject
import tasks.Task

/**
 * Background of free layouts: a colour, or a picture (source) shown blurred in blur mode. index
 * and sourceType tell where source came from (-1 and 1: a photo uri).
 */
class FreeBackgroundLayer(context: Context, editor: PhotoEditor?) : Layer(context, editor) {
    @JvmField var isImage = false
    @JvmField var color = Color.WHITE
    @JvmField var index = 0
    @JvmField var sourceType = 0
    @JvmField var source: String? = null
    @JvmField var bitmap: Bitmap? = null
    private var blurMode = false

    override val zOrder: Int get() = 0

    /**
     * Affects only tasks created after the call; an already loaded bitmap is not reblurred.
     */
    fun setBlurMode(blur: Boolean) {
        blurMode = blur
    }

    fun createTask(uri: Uri): BackgroundTask {
        source = uri.toString()
        // Blur on means a fixed level of BLUR_LEVEL; blur off means level 0.
        val task = BackgroundTask(context, "photo", source, if (blurMode) BLUR_LEVEL else 0, blurMode)
        task.target = this
        return task
    }

    override fun onTaskDone(task: Task) {
        if (task is BackgroundTask) {
            // A task without a result clears the bitmap, so draw falls back to the colour.
            bitmap = task.result
        }
        super.onTaskDone(task)
    }

    override fun draw(canvas: Canvas, width: Int, height: Int) {
        val picture = bitmap
        // isImage is not set by createTask, so the caller must turn it on for the picture to show.
        // The scale and translation centre-crop the picture to cover the canvas.
        if (isImage && picture != null) {
            val factor = maxOf(width.toFloat() / picture.width, height.toFloat() / picture.height)
            val matrix = Matrix()
            matrix.setScale(factor, factor)
            matrix.postTranslate((width - picture.width * factor) / 2f, (height - picture.height * factor) / 2f)
            canvas.drawBitmap(picture, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
        } else {
            canvas.drawColor(color)
        }
    }

    override fun write(writer: JsonWriter) {
        writer.name("isImage").value(isImage)
        writer.name("color").value(color.toLong())
        writer.name("source").value(source)
        // Only the on/off flag is stored; the level is always BLUR_LEVEL.
        writer.name("blur").value(blurMode)
    }

    override fun read(json: JSONObject) {
        isImage = json.optBoolean("isImage")
        color = json.optLong("color", Color.WHITE.toLong()).toInt()
        source = json.optString("source").ifEmpty { null }
        blurMode = json.optBoolean("blur")
    }

    override fun loadForSave(context: Context, maxSize: Int) {
        val path = source
        if (isImage && path != null) {
            // Runs synchronously, so bitmap holds the bounded decode when this returns.
            val task = BackgroundTask(context, "photo", path, if (blurMode) BLUR_LEVEL else 0, blurMode)
            task.maxSize = maxSize
            task.run(context)
            bitmap = task.result
        }
    }

    companion object {
        const val BLUR_LEVEL = 24
    }
}
