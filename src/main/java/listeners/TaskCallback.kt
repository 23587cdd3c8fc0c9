package listeners

import tasks.Task

/**
 * Listener of tasks whose results need no handling beyond their own targets; kind tells which
 * batch it belongs to.
 */
class TaskCallback(val kind: Int) : Task.Receiver {
    var done = 0

    override fun onTaskDone(task: Task) {
        done++
    }
}
