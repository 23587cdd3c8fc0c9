package host

import adcallback.AdDismissCallback
import android.app.Activity
import android.content.Intent
import android.view.View
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import tasks.Task

/**
 * What the editor does once a full-screen ad closes (kind 6: save, 7: leave without changes),
 * and how it follows the tasks of its layers (the other kinds).
 */
class TaskListener(@JvmField val activity: PhotoEditorActivity, @JvmField val kind: Int) : AdDismissCallback, Task.Receiver {
    override fun onAdClosed() {
        when (kind) {
            6 -> activity.save(true)
            7 -> {
                val intent = Intent()
                intent.putExtra("key_go_home", false)
                intent.putExtra("key_go_home_type", "onBackPressed")
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
    }

    override fun onTaskDone(task: Task) {
        if (kind == 2) {
            // The single photo's undo or redo has come back: both work again.
            activity.isUndoing = false
            activity.progressBar.visibility = View.GONE
        }
        activity.editorView?.invalidate()
    }
}
