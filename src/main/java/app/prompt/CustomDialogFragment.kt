package app.prompt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * Base of the app's prompt dialogs: the subclass builds the content view, and [fullscreen] says
 * whether the window fills the screen or wraps the content.
 */
abstract class CustomDialogFragment : DialogFragment() {

    /** Told when the dialog is dismissed. */
    interface DismissListener {
        fun onDismiss()
    }

    var fullscreen = true

    abstract fun createProgressView(inflater: LayoutInflater, container: ViewGroup?): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createProgressView(inflater, container)

    override fun onStart() {
        super.onStart()
        val size = if (fullscreen) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.setLayout(size, size)
    }
}
