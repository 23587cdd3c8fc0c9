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
    fun getData(): MutableList<Any> = items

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

    /** Ends the last session: its selection is cleared before a new one starts. */
    fun unRegister() {
        items.clear()
    }
}
