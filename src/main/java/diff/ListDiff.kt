package diff

import matching.ItemComparator

/**
 * Compares an old and a new list by the comparator: an old item with no same item in the new list
 * is removed, a new item with none in the old list is inserted, and an old item with one is matched.
 */
class ListDiff(
    private val oldList: List<Any>,
    private val newList: List<Any>,
    private val comparator: ItemComparator,
) {
    fun calculate(): Result {
        val (matched, removed) = oldList.partition { old -> newList.any { comparator.isSameItem(old, it) } }
        val inserted = newList.filter { new -> oldList.none { comparator.isSameItem(it, new) } }
        return Result(removed, inserted, matched)
    }

    class Result(val removed: List<Any>, val inserted: List<Any>, val matched: List<Any>) {
        /** Hands on the removed items, then the inserted, then the matched ones, each in list order. */
        fun dispatchTo(callback: ItemCallback) {
            removed.forEach(callback::onRemoved)
            inserted.forEach(callback::onInserted)
            matched.forEach(callback::onMatched)
        }
    }
}
