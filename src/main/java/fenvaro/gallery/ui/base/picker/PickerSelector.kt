package fenvaro.gallery.ui.base.picker

/** The picker's selection as its selectable cells read it: whether no more items may be picked. */
interface PickerSelector {
    val isLimitReached: Boolean
}
