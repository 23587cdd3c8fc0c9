package undo

import crop.CropState
import history.HistoryEntry
import history.HistoryType
import tasks.Task

/**
 * The editing history. allEntries holds every step, ORIGIN first; position counts the steps in
 * effect, and currentEntries holds them. Undo and redo move position.
 */
class HistoryManager {
    @JvmField
    val allEntries = ArrayList<HistoryEntry>()
    @JvmField
    val currentEntries = ArrayList<HistoryEntry>()
    @JvmField
    var position = 0
    /** Crop of the picture at the current step. */
    @JvmField
    val cropState = CropState(0)

    /** A new step after the current one; steps undone before it are dropped. */
    fun add(entry: HistoryEntry) {
        while (allEntries.size > position) {
            allEntries.removeAt(allEntries.size - 1)
        }
        allEntries.add(entry)
        position = allEntries.size
        currentEntries.clear()
        currentEntries.addAll(allEntries)
    }

    /** The last step in effect. */
    fun currentEntry(): HistoryEntry = allEntries[(position - 1).coerceIn(0, allEntries.size - 1)]

    /** The last step in effect that brought a source picture (ORIGIN or CUTOUT). */
    fun previousEntry(): HistoryEntry {
        for (i in currentEntries.indices.reversed()) {
            val type = currentEntries[i].type
            if (type == HistoryType.ORIGIN || type == HistoryType.CUTOUT) {
                return currentEntries[i]
            }
        }
        return allEntries[0]
    }

    /** The steps in effect after the last source picture: what must be replayed on it. */
    fun entryList(): ArrayList<HistoryEntry> {
        val list = ArrayList<HistoryEntry>()
        for (entry in currentEntries.reversed()) {
            if (entry.type == HistoryType.ORIGIN || entry.type == HistoryType.CUTOUT) {
                break
            }
            list.add(0, entry)
        }
        return list
    }

    /** The tasks of every step in effect, in order. */
    val appliedEntries: List<Task>
        get() = currentEntries.flatMap { it.tasks }
}
