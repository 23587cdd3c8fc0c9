package scheduling

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.faceunity.fu_ui.data.remote.RemoteUseCountAnalysisWork
import java.util.concurrent.TimeUnit

/**
 * The tasks that follow a sticker config sync: the use counts of the stickers are fetched from the
 * statistics server every 12 hours while a network is there. A schedule already there is kept.
 */
fun scheduleTasks(workManager: WorkManager) {
    val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
    val request = PeriodicWorkRequestBuilder<RemoteUseCountAnalysisWork>(12, TimeUnit.HOURS)
        .addTag("remoteUseCountAnalysis")
        .setConstraints(constraints)
        .build()
    workManager.enqueueUniquePeriodicWork("remoteUseCountAnalysis", ExistingPeriodicWorkPolicy.KEEP, request)
}
