/*
 * Tracks how many JobScheduler jobs are pending. scheduleCleanup cancels all jobs, records the
 * count, then recounts each time runCleanup signals through a rendezvous channel, and isOverLimit
 * checks the last count against a threshold.
 */
package app.camera.settings

import android.app.job.JobScheduler
import android.content.Context
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

object JobCleanup {
    /**
     * This channel has no buffer, so trySend in runCleanup delivers only while the collector is
     * waiting; otherwise the signal is dropped.
     */
    private val jobChannel = Channel<Long>()
    @Volatile
    private var pendingCount = 0

    fun getJobChannel(): Channel<Long> = jobChannel

    fun setPendingCount(value: Int) {
        pendingCount = value
    }

    fun scheduleCleanup(context: Context) {
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val jobScheduler = ContextCompat.getSystemService(context, JobScheduler::class.java) ?: return@launch
                jobScheduler.cancelAll()
                JobCleanup.setPendingCount(jobScheduler.getAllPendingJobs().size)
                val consumer = JobCleanup.getJobChannel().consumeAsFlow()
                // Recount pending jobs on every signal from the channel.
                consumer.collect {
                    JobCleanup.setPendingCount(jobScheduler.getAllPendingJobs().size)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The check is inclusive, so exactly 50 pending jobs already counts as over the limit.
     */
    fun isOverLimit(): Boolean = pendingCount >= 50

    fun runCleanup() {
        CoroutineScope(Dispatchers.Default).launch {
            JobCleanup.getJobChannel().trySend(System.currentTimeMillis())
        }
    }
}
