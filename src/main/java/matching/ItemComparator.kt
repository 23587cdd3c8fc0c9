package matching

/** Tells whether an item of an old list and one of a new list are the same item (ListDiff). */
interface ItemComparator {
    fun isSameItem(oldItem: Any, newItem: Any): Boolean
}
