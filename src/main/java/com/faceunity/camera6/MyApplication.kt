/*
 * Sets up the app process. onCreate first decides whether it runs in the main process and
 * configures any other process before the base class starts. Only in the main process does it then
 * run the download, configuration, media-save, startup and gallery setup. WorkManager is
 * configured with the injected worker factory.
 */
package com.faceunity.camera6

import admob.adrevenue.AdsEngineModule
import android.content.Context
import android.util.Log
import androidx.work.Configuration
import app.base.InjectableApplication
import app.checksum.AppConfiguration
import app.checksum.AppConfiguration2
import app.ads.GalleryPlugin
import callback.GalleryCallbackProvider
import com.google.android.play.core.splitcompat.SplitCompat
import download.DownloadManager
import feedback.FeedbackInfo
import flags.FeatureFlags
import java.util.ArrayList
import app.mediasave.MediaSaveTracker
import process.SecondaryProcessConfig
import startup.StartupInitializer
import statistics.StatisticsAppConfig
import worker.AppWorkerFactory

class MyApplication : InjectableApplication(), Configuration.Provider, StatisticsAppConfig {

    /**
     * This must be assigned before WorkManager asks for its configuration, because reading it
     * while unset throws UninitializedPropertyAccessException.
     */
    lateinit var workerFactory: AppWorkerFactory

    override fun isDebugMode(): Boolean = false

    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            super.attachBaseContext(newBase)
            // SplitCompat is installed only after the base context is attached, so code and
            // resources from installed feature splits can be loaded.
            SplitCompat.install(this)
        }
    }

    override fun getAppName(): String = "Camera6"

    override fun getModules(): List<Any?> = ArrayList<Any?>().apply {
        add(AdsEngineModule.newBuilder().createModule())
    }

    override fun getWorkManagerConfiguration(): Configuration =
            Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        // A failed lookup is treated as the main process.
        val isMainProcess = try {
            val processName = FeatureFlags.getProcessName(this)
            // The process counts as main only when its name is non-empty and equals the package
            // name, so a process named like "pkg:remote" is secondary.
            processName != null && processName.isNotEmpty() && processName == packageName
        } catch (e: Exception) {
            Log.e("MyApplication", "get process name failed", e)
            true
        }

        if (!isMainProcess) {
            // This runs before super.onCreate, so a secondary process is configured before base
            // initialization.
            SecondaryProcessConfig.setup(this, "promotion-native")
        }

        super.onCreate()

        if (isMainProcess) {
            DownloadManager.init(this)
            AppConfiguration.getInstance().applyConfig(this)
            AppConfiguration2.INSTANCE.init(this)
            MediaSaveTracker.initialize(this)
            StartupInitializer.init(this)
            // The gallery opens media and hands on selections through the host's callback.
            val galleryPlugin = GalleryPlugin()
            // The holder returns the same plugin instance on every call.
            GalleryCallbackProvider.setHolder { galleryPlugin }
        }
    }

    override fun getFeedbackInfo(): FeedbackInfo =
            FeedbackInfo("beauty.camera.fenvaro", "feedback@mail.example")

}
