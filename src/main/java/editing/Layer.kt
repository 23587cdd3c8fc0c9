package editing

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.JsonWriter
import android.view.View
import host.PhotoEditor
import org.json.JSONObject
import tasks.Task

/**
 * One layer of the edited picture. Layers draw on a canvas of the picture's size, in their own
 * proportions, so the screen and the saved file show the same thing. A layer writes itself to
 * JSON, and the save editor builds it again from that text.
 */
abstract class Layer(@JvmField val context: Context, @JvmField val editor: PhotoEditor?) : Task.Receiver {
    @JvmField
    var isEditing = false
    @JvmField
    var viewBounds: RectF? = RectF()
    @JvmField
    var taskListener: Task.Receiver? = null
    private var shown = View.VISIBLE

    /** Lower layers draw first: backgrounds, then the photos, templates, then stickers and text. */
    open val zOrder: Int get() = 1

    /** 8 while the user is editing something on this layer. */
    open fun getState(): Int = 0

    open fun setVisibility(visibility: Int) {
        shown = visibility
        invalidate()
    }

    val isShown: Boolean get() = shown == View.VISIBLE

    open fun invalidate() {
        editor?.editorView?.postInvalidate()
    }

    abstract fun draw(canvas: Canvas, width: Int, height: Int)

    /** Writes the layer's fields; the editor writes the type before them. */
    abstract fun write(writer: JsonWriter)

    abstract fun read(json: JSONObject)

    /** Loads the full-size pictures a save needs; runs off the main thread. */
    open fun loadForSave(context: Context, maxSize: Int) {}

    override fun onTaskDone(task: Task) {
        invalidate()
        taskListener?.onTaskDone(task)
    }
}
