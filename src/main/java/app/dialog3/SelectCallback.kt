package app.dialog3

/**
 * Actions of the selection top bar (SelectTopView): leave selection, select or deselect all.
 */
interface SelectCallback {
    fun onCancel() {}

    fun onSelectAll() {}

    fun onDeselectAll() {}
}
