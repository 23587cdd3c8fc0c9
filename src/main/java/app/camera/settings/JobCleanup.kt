package app.camera.settings

import L.b_2
import Lj.d0_2
import Oj.h_2
import android.app.job.JobScheduler
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

object JobCleanup {
    /**
     * Rendezvous channel: trySend succeeds only while a receiver is suspended waiting, so signals
     * sent during a recount are dropped.
     */
    private val jobChannel = Channel<Long>()
    private var pendingCount = 0

    fun getJobChannel(): Channel<Long> = jobChannel

    fun setPendingCount(value: Int) {
        pendingCount = value
    }

    fun scheduleCleanup(context: Context) {
        CoroutineScope(d0_2.a()).launch {
            try {
                val jobScheduler = b_2.i(context, JobScheduler::class.java) ?: return@launch
                // Cancels every job this app scheduled before taking the first count.
                jobScheduler.cancelAll()
                JobCleanup.setPendingCount(jobScheduler.getAllPendingJobs().size)
                val consumer = h_2.p(JobCleanup.getJobChannel())
                // Recount pending jobs on every signal from the channel.
                h_2.k(consumer) {
                    JobCleanup.setPendingCount(jobScheduler.getAllPendingJobs().size)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * True at 50 or more pending jobs.
     */
    fun isOverLimit(): Boolean = pendingCount >= 50

    fun runCleanup() {
        CoroutineScope(d0_2.a()).launch {
            JobCleanup.getJobChannel().trySend(System.currentTimeMillis())
        }
    }
}
