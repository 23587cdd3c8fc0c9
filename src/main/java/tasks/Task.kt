package tasks

import android.content.Context

/**
 * A unit of picture work. The processing service runs it off the main thread, then hands the
 * result to its target and its listener on the main thread.
 */
abstract class Task {
    /** Gets the result of a finished task on the main thread. */
    interface Receiver {
        fun onTaskDone(task: Task)
    }

    var target: Any? = null
    @JvmField
    var listener: Receiver? = null
    var error: Throwable? = null
    /** Longest side, in pixels, of the pictures the task loads. */
    var maxSize = 1080

    fun setListener(listener: Receiver?) {
        this.listener = listener
    }

    /** The work; runs on the service's thread. */
    abstract fun run(context: Context)

    /** Hands the result on; runs on the main thread. */
    open fun deliver() {
        (target as? Receiver)?.onTaskDone(this)
        if (listener !== target) {
            listener?.onTaskDone(this)
        }
    }
}
