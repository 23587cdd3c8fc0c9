package app.dialog3

import android.app.Dialog
import android.content.Context
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import app.fastscroll.ActionDialog
import hd.filter.camera.R

/** Progress of a batch operation: a title, a bar and a "done / total" text. */
class MediaProgressDialog(context: Context) : Dialog(context) {
    private val titleView: TextView
    private val messageView: TextView
    private val bar: ProgressBar

    init {
        setContentView(R.layout.gallery_progress_dialog)
        setCancelable(false)
        titleView = findViewById(R.id.gallery_progress_title)
        messageView = findViewById(R.id.gallery_progress_text)
        bar = findViewById(R.id.gallery_progress_bar)
    }

    fun setMax(max: Int) {
        bar.max = max
    }

    fun setProgress(progress: Int) {
        bar.progress = progress
    }

    override fun setTitle(titleId: Int) {
        titleView.setText(titleId)
    }

    fun setProgressTitle(titleId: Int) = setTitle(titleId)

    fun setOperationTitle(titleId: Int) = setTitle(titleId)

    fun setDialogTitle(titleId: Int) = setTitle(titleId)

    fun setMaxProgress(max: Int) = setMax(max)

    fun setCurrentProgress(progress: Int) = setProgress(progress)

    fun setMessage(text: CharSequence) {
        messageView.text = text
    }

    fun setProgressText(text: CharSequence) = setMessage(text)
}

/**
 * Confirms a delete. With [force] it shows a "move to the recycle bin" check box: confirming
 * reports the box through onCheckedChanged (checked: to the bin, unchecked: for good); without
 * it confirming reports onConfirm.
 */
class DeleteDialog(private val force: Boolean, context: Context) : ActionDialog(context, 0) {
    private val recycleBox: CheckBox = findViewById(R.id.gallery_dialog_check)!!

    init {
        setMessageText(R.string.gallery_delete_message)
        recycleBox.visibility = if (force) android.view.View.VISIBLE else android.view.View.GONE
    }

    override fun getLayoutId(): Int = R.layout.gallery_delete_dialog

    override fun onConfirm() {
        if (force) listener?.onCheckedChanged(recycleBox.isChecked) else super.onConfirm()
    }
}

/** Asks for a text; the listener checks it and takes it. */
class InputDialog(context: Context) : ActionDialog(context, 0) {
    private val input: EditText = findViewById(R.id.gallery_dialog_input)!!
    private var inputListener: InputListener? = null

    override fun getLayoutId(): Int = R.layout.gallery_input_dialog

    fun setHint(hintId: Int) {
        input.setHint(hintId)
    }

    fun setInputText(text: String) {
        input.setText(text)
        input.setSelection(text.length)
    }

    fun setInputListener(listener: InputListener) {
        inputListener = listener
    }

    override fun onConfirm() {
        val text = input.text.toString()
        inputListener?.let { if (it.isValid(text)) it.onConfirm(text) }
    }
}

/** Confirms moving media to the private album. */
class PrivateDialog(context: Context) : ActionDialog(context, 0) {
    init {
        setTitle(R.string.gallery_private_title)
        setMessageText(R.string.gallery_private_message)
        setConfirmText(R.string.gallery_private_confirm)
    }
}
