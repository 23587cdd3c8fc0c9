/*
 * Runs the held tasks in the order added, all within one run call, then delivers each before
 * delivering itself.
 */
package editing

import android.content.Context
import tasks.Task

/** Several tasks run one after the other, then delivered in order. */
class BatchTask(val mode: TaskMode) : Task() {
    val tasks = ArrayList<Task>()

    fun addTask(task: Task) {
        tasks.add(task)
    }

    fun addTasks(list: List<Task>) {
        tasks.addAll(list)
    }

    override fun run(context: Context) {
        for (task in tasks) {
            // Each task takes the batch's size limit, replacing its own.
            task.maxSize = maxSize
            task.run(context)
        }
    }

    override fun deliver() {
        for (task in tasks) {
            task.deliver()
        }
        super.deliver()
    }
}
