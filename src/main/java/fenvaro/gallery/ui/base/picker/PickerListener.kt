package fenvaro.gallery.ui.base.picker

/** Clicks of the picker grid's cells: the "add" cell and a media cell (its adapter position). */
interface PickerListener {
    fun onAddClick()

    fun onItemClick(position: Int)
}
