package host

import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import tasks.Task

/** Hands a layer's finished tasks and requests to the editor screen. */
class LayerCallback(@JvmField val activity: PhotoEditorActivity?) : Task.Receiver {
    override fun onTaskDone(task: Task) {
        activity?.editorView?.invalidate()
    }
}
