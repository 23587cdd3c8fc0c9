/*
 * Registers a periodic background job with WorkManager at app startup through androidx.startup.
 * The job runs InAppBillingRefreshWorker every 30 minutes, only while a network connection is
 * available.
 */
package com.fenvaro.iab

import android.content.Context
import androidx.startup.Initializer
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.fenvaro.camera.beauty.fu.data.base.MyWorkManagerInitializer
import com.fenvaro.iab.worker.InAppBillingRefreshWorker
import java.util.concurrent.TimeUnit

/**
 * @ClassName IABInitializer
 */
class IABInitializer : Initializer<Boolean> {
    override fun create(context: Context): Boolean {
        val periodicWorkRequest =
            PeriodicWorkRequest.Builder(
                InAppBillingRefreshWorker::class.java,
                30,
                TimeUnit.MINUTES
            )
                .setConstraints(
                    Constraints(requiredNetworkType = NetworkType.CONNECTED)
                ).build()
        // The unique name is the worker's simple class name, and the policy is KEEP. If a job with
        // that name is already queued, this request is dropped, so the 30-minute schedule is not
        // reset on every app start.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            InAppBillingRefreshWorker::class.java.simpleName,
            ExistingPeriodicWorkPolicy.KEEP,
            periodicWorkRequest
        )
        return true
    }

    /**
     * androidx.startup runs the create of each listed initializer before this one, so
     * WorkManager.getInstance here runs after MyWorkManagerInitializer.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(MyWorkManagerInitializer::class.java)
    }
}
