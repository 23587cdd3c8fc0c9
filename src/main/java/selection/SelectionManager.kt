package selection

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** Told of each change to the selection. */
interface SelectionListener {
    fun onAdded(item: Any)
    fun onRemoved(item: Any)
    fun onMoved(fromIndex: Int, toIndex: Int)
}

/** Told of picks in the preview: the item and the count before and after. */
abstract class SelectionCountListener {
    open fun onCountChanged(oldCount: Int, newCount: Int) {}
    open fun onSelected(item: Any) {}
    open fun onUnselected(item: Any) {}
}

/**
 * The media selector's one selection, in the order the items were picked: the grid pages add
 * and remove items, the selected strip shows and reorders them, and the selector screen returns
 * them (getData) as its result.
 */
object SelectionManager {
    private val items = ArrayList<Any>()
    private val listeners = ArrayList<SelectionListener>()

    fun getItems(): MutableList<Any> = items

    /** The selected items, the list the selector screen returns. */
    fun getData(): MutableList<Any> = ArrayList(items)

    fun getCount(): Int = items.size

    fun isSelected(item: Any): Boolean = items.contains(item)

    fun addItem(item: Any) {
        if (items.contains(item)) return
        items.add(item)
        listeners.toList().forEach { it.onAdded(item) }
    }

    fun removeItem(item: Any) {
        if (items.remove(item)) {
            listeners.toList().forEach { it.onRemoved(item) }
        }
    }

    fun moveItem(fromIndex: Int, toIndex: Int) {
        items.add(toIndex, items.removeAt(fromIndex))
        listeners.toList().forEach { it.onMoved(fromIndex, toIndex) }
    }

    /** Registers [listener] until [lifecycle] is destroyed. */
    fun observe(lifecycle: Lifecycle, listener: SelectionListener) {
        listeners.add(listener)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                listeners.remove(listener)
            }
        })
    }

    fun selectedCount(): Int = getCount()

    fun select(item: Any) = addItem(item)

    fun unselect(item: Any) = removeItem(item)

    /** Registers [listener] until [lifecycle] is destroyed. */
    fun addListener(lifecycle: Lifecycle, listener: SelectionCountListener) {
        observe(lifecycle, object : SelectionListener {
            override fun onAdded(item: Any) {
                listener.onCountChanged(items.size - 1, items.size)
                listener.onSelected(item)
            }

            override fun onRemoved(item: Any) {
                listener.onCountChanged(items.size + 1, items.size)
                listener.onUnselected(item)
            }

            override fun onMoved(fromIndex: Int, toIndex: Int) {}
        })
    }

    /** Ends the last session: its selection is cleared before a new one starts. */
    fun unRegister() {
        items.clear()
    }
}
