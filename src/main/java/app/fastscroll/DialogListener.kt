package app.fastscroll

/** What a confirm dialog reports; only the confirmation has to be handled. */
interface DialogListener {
    fun onConfirm()

    /** The dialog's check box changed. */
    fun onCheckedChanged(checked: Boolean) {
    }

    fun onDismiss(canceled: Boolean) {
    }
}
