/*
 * A bottom layer that draws either a flat colour or a picture scaled to cover the canvas.
 * createTask and createImageTask set the mode flags at once and return a BackgroundTask that
 * targets this layer. onTaskDone then stores the task's bitmap or colour. write and read keep the
 * mode, colour, path and blur level. loadForSave reloads the picture on the calling thread at a
 * bounded size before a save.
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
import background.BackgroundItem
import background.BackgroundTask
import editing.Layer
import host.PhotoEditor
import org.json.JSONObject
import tasks.Task

/**
 * The canvas background: transparent, a colour, or a picture (blurred when isBlur). The
 * placeholder is what the editor shows for transparency.
 */
class BackgroundLayer(context: Context, editor: PhotoEditor?) : Layer(context, editor) {
    @JvmField var placeholder = 0
    @JvmField var isTransparent = false
    @JvmField var isBlur = false
    @JvmField var isColor = true
    @JvmField var color = Color.WHITE
    @JvmField var scale = 1f
    @JvmField var ratioPosition = 0
    @JvmField var imagePath: String? = null
    @JvmField var blurLevel = 0
    @JvmField var index = 0
    @JvmField var path: String? = null
    @JvmField var category: String? = "color"
    @JvmField var bitmap: Bitmap? = null

    /**
     * zOrder 0 puts the background first, and it is kept in PhotoEditor's compare view.
     */
    override val zOrder: Int get() = 0

    fun setPlaceholder(resId: Int) {
        placeholder = resId
    }

    /** A colour item is applied at once; a picture item is loaded by the returned task. */
    fun createTask(item: BackgroundItem?): BackgroundTask? {
        // A null item leaves every field unchanged and yields no task.
        item ?: return null
        category = item.category
        // An item without a path is a colour. The returned task carries the colour and sets it
        // again in onTaskDone.
        if (item.path == null) {
            isColor = true
            isTransparent = false
            isBlur = false
            color = item.color
            bitmap = null
            val task = BackgroundTask(context, item.category, null, 0, false)
            task.color = item.color
            task.target = this
            return task
        }
        // A picture item keeps the current isBlur and blurLevel for its task.
        isColor = false
        isTransparent = false
        path = item.path
        val task = BackgroundTask(context, item.category, item.path, blurLevel, isBlur)
        task.target = this
        return task
    }

    /** The user's picture as the background, blurred by blurLevel when isBlur. */
    fun createImageTask(uri: Uri): BackgroundTask {
        isTransparent = false
        isColor = false
        category = "photo"
        imagePath = uri.toString()
        path = imagePath
        val task = BackgroundTask(context, "photo", imagePath, blurLevel, isBlur)
        task.target = this
        return task
    }

    override fun onTaskDone(task: Task) {
        if (task is BackgroundTask) {
            // A result replaces the picture. A picture task without a result leaves the previous
            // bitmap in place.
            if (task.result != null) {
                bitmap = task.result
            } else if (task.path == null) {
                color = task.color
            }
        }
        super.onTaskDone(task)
    }

    override fun draw(canvas: Canvas, width: Int, height: Int) {
        if (isTransparent) {
            return
        }
        val picture = bitmap
        if (!isColor && picture != null) {
            // The larger scale makes the picture cover the canvas, and the translation centres the
            // overflow. For a 1000x500 picture on 1080x1080: factor = max(1.08, 2.16) = 2.16, size
            // 2160x1080, shifted by -540 on x.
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
        writer.name("transparent").value(isTransparent)
        writer.name("isColor").value(isColor)
        // Stored as a long and cut back with toInt on read, so an ARGB int such as opaque white
        // (-1) survives the round trip.
        writer.name("color").value(color.toLong())
        writer.name("path").value(path)
        // The level is written only while blur is on. read turns blur on when the level is above
        // 0, so blur with level 0 reads back as off.
        writer.name("blur").value(if (isBlur) blurLevel.toLong() else 0L)
    }

    override fun read(json: JSONObject) {
        isTransparent = json.optBoolean("transparent")
        isColor = json.optBoolean("isColor", true)
        color = json.optLong("color", Color.WHITE.toLong()).toInt()
        // A missing or empty path reads as null, which makes loadForSave skip the picture.
        path = json.optString("path").ifEmpty { null }
        blurLevel = json.optInt("blur")
        isBlur = blurLevel > 0
    }

    override fun loadForSave(context: Context, maxSize: Int) {
        // The task runs synchronously here with maxSize set, so the picture is ready before the
        // save draws it.
        if (!isColor && path != null) {
            val task = BackgroundTask(context, category, path, blurLevel, isBlur)
            task.maxSize = maxSize
            task.run(context)
            bitmap = task.result
        }
    }
}
