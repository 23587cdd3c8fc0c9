package diff

/** Receives what ListDiff found: each item removed from, inserted into or matched between the lists. */
interface ItemCallback {
    fun onRemoved(item: Any)

    fun onInserted(item: Any)

    /** The old list's item of a pair the comparator calls the same. */
    fun onMatched(item: Any)
}
