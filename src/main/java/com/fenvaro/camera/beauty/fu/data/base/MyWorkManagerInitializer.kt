/*
 * Starts WorkManager through App Startup with a Hilt-provided worker factory. create injects the
 * factory, schedules job cleanup and initializes WorkManager with the custom configuration. It
 * then enqueues the sticker config work and returns the instance.
 */
package com.fenvaro.camera.beauty.fu.data.base

import android.content.Context
import androidx.startup.Initializer
import androidx.work.Configuration
import androidx.work.WorkManager
import app.camera.settings.JobCleanup
import com.faceunity.fu_ui.data.remote.ConfigFileAnalysisWork
import javax.inject.Inject

class MyWorkManagerInitializer : Initializer<WorkManager>, Configuration.Provider {

    @Inject
    lateinit var workerFactory: worker.AppWorkerFactory

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    override fun create(context: Context): WorkManager {
        // Must run before the configuration is read, or the lateinit workerFactory throws on
        // access.
        WorkInitializerHost.Locator.resolve(context).inject(this)
        JobCleanup.scheduleCleanup(context)
        WorkManager.initialize(context, workManagerConfiguration)
        // The stickers' config is synced from the download server on each start.
        ConfigFileAnalysisWork.enqueue(context)
        return WorkManager.getInstance(context)
    }

    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder()
            .setWorkerFactory(workerFactory).setMaxSchedulerLimit(50).build()
}
