/*
 * Periodic or one-off WorkManager job that asks the InAppBillingRepository for this application to
 * refresh, then reports success.
 */
package com.fenvaro.iab.worker

import android.app.Application
import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.fenvaro.iab.repository.InAppBillingRepository

class InAppBillingRefreshWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    override fun doWork() = context.applicationContext.let {
        (it as? Application)?.run {
            InAppBillingRepository
                .forApplication(it)
                .refresh()
        }
        Result.success()
    }
}
