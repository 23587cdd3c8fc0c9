package controller

import history.HistoryEntry
import options.ApplyOptions
import tasks.Task

/**
 * The layer that holds a mode's photos. It turns stored edits back into tasks, to replay them
 * after an undo or redo.
 */
interface LayerController {
    /** Tasks that put the given edits on the photos again. */
    fun apply(tasks: List<Task>?, options: ApplyOptions): List<Task>?

    /**
     * Tasks that rebuild the photos from their originals through the given history entries;
     * fromStart reloads the originals first.
     */
    fun restore(entries: List<HistoryEntry>, fromStart: Boolean): List<Task>?
}
