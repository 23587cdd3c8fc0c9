package worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

/**
 * Creates the app's workers with their dependencies: one creator per worker class name. A name
 * it has no creator for returns null, so WorkManager builds that worker itself.
 */
class AppWorkerFactory(
    private val creators: Map<String, (Context, WorkerParameters) -> ListenableWorker>
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = creators[workerClassName]?.invoke(appContext, workerParameters)
}
