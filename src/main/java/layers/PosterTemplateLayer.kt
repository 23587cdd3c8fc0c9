/*
 * Holds a poster's data for its bottom title line and builds poster tasks bound to this layer;
 * setting data only fills the title when none was typed.
 */
package layers

import android.content.Context
import host.PhotoEditor
import poster.PosterData
import poster.PosterTask

/** The title of a poster template, typed by the user. */
class PosterTemplateLayer(context: Context, editor: PhotoEditor?) : TemplateTextLayer(context, editor) {
    @JvmField var posterData: PosterData? = null

    override val textTop: Boolean get() = false

    fun setPosterData(data: PosterData?) {
        posterData = data
        // A title the user typed wins over the one in the data.
        if (text == null) {
            text = data?.text
        }
        invalidate()
    }

    fun createTask(name: String?): PosterTask {
        val task = PosterTask(name, posterData)
        task.target = this
        return task
    }
}
