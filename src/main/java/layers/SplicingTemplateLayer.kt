/*
 * Holds a splicing template for the strip's top title line and builds splicing tasks from it, each
 * aimed at this layer.
 */
package layers

import android.content.Context
import host.ActivityCallback
import host.PhotoEditor
import splicing.SplicingTask
import splicing.SplicingTemplate

/** The title of a splicing strip, typed by the user. */
class SplicingTemplateLayer(context: Context, editor: PhotoEditor?) : TemplateTextLayer(context, editor) {
    @JvmField var template: SplicingTemplate? = null
    @JvmField var templateCallback: ActivityCallback? = null

    override val textTop: Boolean get() = true

    fun setTemplate(template: SplicingTemplate?) {
        this.template = template
        if (text == null) {
            text = template?.title
        }
        invalidate()
    }

    fun createTask(name: String?): SplicingTask {
        val task = SplicingTask(name, template)
        task.target = this
        // Each call to createTask sets the layer's task listener to templateCallback, so set that
        // field before making a task.
        taskListener = templateCallback
        return task
    }
}
