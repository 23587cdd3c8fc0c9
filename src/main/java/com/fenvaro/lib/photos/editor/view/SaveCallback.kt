/*
 * Receives finished tasks and ignores any that is not a SaveTask. A save fails when it has an
 * error or no savedUri: a toast shows and the save panel gets onSaveFailed. Otherwise hasChanged
 * is cleared and the panel gets the task.
 */
package com.fenvaro.lib.photos.editor.view

import android.widget.Toast
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import editing.SaveTask
import tasks.Task

/** Takes a finished save to the save panel, or reports that it failed. */
class SaveCallback(@JvmField val activity: PhotoEditorActivity, @JvmField val kind: Int) : Task.Receiver {
    override fun onTaskDone(task: Task) {
        if (task !is SaveTask) {
            return
        }
        // This is set before the result is checked, so it is true after failures too.
        activity.saveToGallery = true
        if (task.error != null || task.savedUri == null) {
            Toast.makeText(activity, R.string.editor_save_failed, Toast.LENGTH_SHORT).show()
            activity.activeSaveFragment?.onSaveFailed()
            return
        }
        activity.hasChanged = false
        activity.activeSaveFragment?.onSaved(task)
    }
}
