package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import hd.filter.camera.R

/**
 * The edit screen's video save dialog: shown while the edited video plays through the recorder.
 * Closing it (its button or back) tells the close listener, which stops the save; dismissing it
 * from code does not.
 */
class ChooseDialogFragment() : DialogFragment() {
    constructor(durationMs: Long) : this() { arguments = bundleOf("durationMs" to durationMs) }
    private val durationMs get() = arguments?.getLong("durationMs") ?: 0L

    private var onClose: (() -> Unit)? = null

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.edit_saving_video, (durationMs + 999) / 1000))
            .setNegativeButton(R.string.edit_saving_close) { _, _ -> onClose?.invoke() }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onClose?.invoke()
    }
}
