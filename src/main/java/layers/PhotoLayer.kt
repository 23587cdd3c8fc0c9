/*
 * The single photo of one-photo editing, drawn to fill the whole canvas. createTask returns a
 * type-1 ReplaceTask that loads uri; onTaskDone stores the bitmap and afterwards takes the tone,
 * flip and focus values that edit tasks carry. cropRect holds the shown part in 0–1 photo
 * proportions, and changes from applyCrop or the crop view call refresh so the view can
 * re-measure. draw applies brightness, the mirror and a focus vignette unless the compare view has
 * layers turned off. apply and restore copy history tasks for this photo; restore from the start
 * also resets the edits and reloads. write/read keep uri, edits and crop, and loadForSave decodes
 * uri at a bounded size.
 */
package layers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.JsonWriter
import com.fenvaro.lib.photos.editor.widget.CropControllerView
import controller.LayerController
import crop.CropState
import editing.Layer
import editing.LayerItem
import editing.ReplaceTask
import editing.TaskMode
import history.HistoryEntry
import host.PhotoEditor
import options.ApplyOptions
import org.json.JSONObject
import tasks.Task
import undo.HistoryManager
import util.EditorUtils

/**
 * The photo of single-photo editing. It fills the picture; cropRect (0 to 1 of the photo, empty
 * for none) picks the part shown, and its tone edits colour it.
 */
class PhotoLayer(context: Context, editor: PhotoEditor?) : Layer(context, editor), LayerController,
    CropControllerView.OnCropParamsChangeListener {
    /** Texture ids the photo holds on the GPU; released with the screen. */
    class IdSet {
        val ids = ArrayList<Int>()

        fun release() {
            ids.clear()
        }
    }

    @JvmField var maxWidth = 0
    @JvmField var maxHeight = 0
    @JvmField var uri: Uri? = null
    @JvmField var listener: Any? = null
    @JvmField var bitmap: Bitmap? = null
    @JvmField val cropRect = RectF()
    @JvmField val baseRect = RectF()
    @JvmField val displayRect = RectF()
    @JvmField var isCropped = false
    @JvmField var isCutout = false
    @JvmField var isTransparent = false
    @JvmField var saveWidth = 0
    @JvmField var saveHeight = 0
    @JvmField var focusProgress = 0
    @JvmField val viewRect = RectF()
    /** 1 to 6 while the photo handles a gesture of its own. */
    @JvmField var touchMode = 0
    @JvmField var handler: Handler? = Handler(Looper.getMainLooper())
    @JvmField var idSet: IdSet? = IdSet()
    @JvmField var maskBitmap: Bitmap? = null
    /** Tone: -100 to 100. */
    @JvmField var brightness = 0
    /** Flipped left to right by the transform panel. */
    @JvmField var mirrored = false

    /** Width to height of the part of the photo shown, or null before it is loaded. */
    fun aspectRatio(): Float? {
        val photo = bitmap ?: return null
        // The crop's share times the photo's pixels. A 4000x3000 photo with crop width 0.5 and
        // full height gives 2000 / 3000 ≈ 0.67.
        val width = if (cropRect.isEmpty) photo.width.toFloat() else cropRect.width() * photo.width
        val height = if (cropRect.isEmpty) photo.height.toFloat() else cropRect.height() * photo.height
        // Null also when the shown height is 0.
        return if (height > 0f) width / height else null
    }

    /** Loads the photo at uri. */
    fun createTask(): Task {
        val task = ReplaceTask(TaskMode.Preview, 1)
        task.uri = uri
        task.target = this
        return task
    }

    fun applyCrop(state: CropState) {
        cropRect.set(state.bounds)
        // An empty bounds clears the crop, and the whole photo shows again.
        isCropped = !cropRect.isEmpty
        refresh()
    }

    fun restoreCrop(history: HistoryManager?) {
        // Without a history the crop is left as it is.
        history?.let { applyCrop(it.cropState) }
    }

    fun refresh() {
        // A new crop can change the aspect ratio, so the view is measured again as well as
        // redrawn.
        editor?.editorView?.requestLayout()
        invalidate()
    }

    fun getPreviewBitmap(): Bitmap? = bitmap

    override fun onCropParamsChanged(cropRect: RectF) {
        // viewRect is set by draw, so before the first draw it is empty and the change is ignored.
        // Pixel coordinates are divided by the drawn size to get proportions.
        val width = viewRect.width()
        val height = viewRect.height()
        if (width <= 0f || height <= 0f) {
            return
        }
        this.cropRect.set(cropRect.left / width, cropRect.top / height, cropRect.right / width, cropRect.bottom / height)
        isCropped = true
        refresh()
    }

    override fun onTaskDone(task: Task) {
        if (task is ReplaceTask) {
            // Type 1 is the photo load. A null result keeps the old bitmap but still refreshes.
            // hasAlpha decides isTransparent.
            if (task.type == 1) {
                task.result?.let {
                    bitmap = it
                    isTransparent = it.hasAlpha()
                }
                refresh()
            } else {
                // Each edit's task carries the value it sets: tone, flip or focus.
                task.params?.let {
                    // Keys a task does not carry keep their current value.
                    brightness = it.getInt("brightness", brightness)
                    mirrored = it.getBoolean("mirrored", mirrored)
                    focusProgress = it.getInt("focus", focusProgress)
                }
            }
        }
        super.onTaskDone(task)
    }

    override fun apply(tasks: List<Task>?, options: ApplyOptions): List<Task>? =
        tasks?.filterIsInstance<ReplaceTask>()?.map { it.copyFor(this, uri) }

    /**
     * Replaying from the start resets tone, flip and focus and puts a fresh load first, so the
     * edits follow the reloaded photo.
     */
    override fun restore(entries: List<HistoryEntry>, fromStart: Boolean): List<Task>? {
        val list = ArrayList<Task>()
        if (fromStart) {
            brightness = 0
            mirrored = false
            focusProgress = 0
            list.add(createTask())
        }
        for (entry in entries) {
            apply(entry.tasks, ApplyOptions(true, false))?.let { list.addAll(it) }
        }
        return list
    }

    override fun draw(canvas: Canvas, width: Int, height: Int) {
        val photo = bitmap ?: return
        // Crop proportions become whole pixels of the photo, truncated by toInt.
        val source = if (cropRect.isEmpty) Rect(0, 0, photo.width, photo.height) else Rect(
            (cropRect.left * photo.width).toInt(), (cropRect.top * photo.height).toInt(),
            (cropRect.right * photo.width).toInt(), (cropRect.bottom * photo.height).toInt(),
        )
        viewRect.set(0f, 0f, width.toFloat(), height.toFloat())
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        // While compare is held (layers off) the photo shows as it was before its edits.
        val edited = editor?.isLayerEnabled != false
        if (brightness != 0 && edited) {
            paint.colorFilter = ColorMatrixColorFilter(LayerItem.brightnessMatrix(brightness))
        }
        canvas.save()
        if (mirrored && edited) {
            // The mirror turns about the canvas centre. save/restore limit it to the photo, so the
            // vignette is not flipped.
            canvas.scale(-1f, 1f, width / 2f, height / 2f)
        }
        canvas.drawBitmap(photo, source, viewRect, paint)
        canvas.restore()
        if (focusProgress > 0 && edited) {
            // Focus darkens the edges so the middle stands out, more as the progress grows.
            val edge = Color.argb(focusProgress * 180 / 100, 0, 0, 0)
            val vignette = Paint()
            vignette.shader = RadialGradient(width / 2f, height / 2f, maxOf(width, height) * 0.7f,
                intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT, edge), floatArrayOf(0f, 0.45f, 1f), Shader.TileMode.CLAMP)
            canvas.drawRect(viewRect, vignette)
        }
    }

    override fun write(writer: JsonWriter) {
        writer.name("uri").value(uri?.toString())
        writer.name("brightness").value(brightness.toLong())
        writer.name("mirrored").value(mirrored)
        writer.name("focus").value(focusProgress.toLong())
        // An empty crop is written as an empty string, which read skips, leaving cropRect
        // unchanged.
        writer.name("crop").value(if (cropRect.isEmpty) "" else "${cropRect.left},${cropRect.top},${cropRect.right},${cropRect.bottom}")
    }

    override fun read(json: JSONObject) {
        uri = json.optString("uri").ifEmpty { null }?.let { Uri.parse(it) }
        brightness = json.optInt("brightness")
        mirrored = json.optBoolean("mirrored")
        focusProgress = json.optInt("focus")
        val crop = json.optString("crop")
        if (crop.isNotEmpty()) {
            val parts = crop.split(",").map { it.toFloat() }
            cropRect.set(parts[0], parts[1], parts[2], parts[3])
        }
    }

    override fun loadForSave(context: Context, maxSize: Int) {
        // With no uri the bitmap is left as it is.
        uri?.let { bitmap = EditorUtils.decodeUri(context, it, maxSize) }
    }
}
