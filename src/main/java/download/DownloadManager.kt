/*
 * Keeps one SplitInstallManager, created by init from the application context, and runs one
 * install session at a time through it. startDownload registers a state listener that ignores
 * every session but the one whose id the install call returned. That listener turns downloaded
 * bytes into a percent and ends on installed or failed. cancelDownload and each ending step remove
 * the listener. Without init, startDownload reports an error at once and starts nothing.
 */
package download

import android.content.Context
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus

/** Downloads the app's on-demand modules through Play feature delivery. */
object DownloadManager {

    /**
     * Null until init runs; PluginInstaller reads it through getSplitInstallManager too.
     */
    private var splitInstallManager: SplitInstallManager? = null

    @JvmStatic
    fun init(context: Context) {
        splitInstallManager = SplitInstallManagerFactory.create(context.applicationContext)
    }

    fun getSplitInstallManager(): SplitInstallManager? = splitInstallManager

    /**
     * Id of the running session, set only when the install call succeeds; 0 means none.
     */
    private var sessionId = 0
    private var stateListener: SplitInstallStateUpdatedListener? = null

    /**
     * Installs the modules and reports the session to listener: download percent, then success
     * once installed, or the failure.
     */
    fun startDownload(modules: List<String>, listener: StateUpdateListener) {
        val manager = splitInstallManager ?: return listener.onError("Module downloads are not available", false)
        val updates = SplitInstallStateUpdatedListener { state ->
            if (state.sessionId() != sessionId) return@SplitInstallStateUpdatedListener
            when (state.status()) {
                SplitInstallSessionStatus.DOWNLOADING -> {
                    val total = state.totalBytesToDownload()
                    // Bytes are Long, so the product cannot overflow: 3,000,000 of 12,000,000
                    // gives 25; an unknown total of 0 gives 0 instead of dividing by zero.
                    listener.onProgress(if (total > 0) (state.bytesDownloaded() * 100 / total).toInt() else 0)
                }
                SplitInstallSessionStatus.INSTALLED -> {
                    unregister()
                    listener.onSuccess()
                }
                // The listener stays registered, so the session can still report after the user
                // confirms.
                SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> listener.onError("Confirmation required", true)
                SplitInstallSessionStatus.FAILED -> {
                    unregister()
                    listener.onError("Download failed (${state.errorCode()})", false)
                }
            }
        }
        // Drops the listener of any earlier call, so one session reports at a time.
        unregister()
        stateListener = updates
        manager.registerListener(updates)
        val request = SplitInstallRequest.newBuilder().apply { modules.forEach { addModule(it) } }.build()
        manager.startInstall(request)
            .addOnSuccessListener {
                sessionId = it
                // An id of 0 comes when nothing has to be downloaded, so no update will report
                // installed and success is given here.
                if (it == 0) {
                    unregister()
                    listener.onSuccess()
                }
            }
            .addOnFailureListener {
                unregister()
                listener.onError(it.message ?: "Download failed", false)
            }
    }

    /** Stops the running download, if any, and its reports. */
    fun cancelDownload() {
        if (sessionId != 0) splitInstallManager?.cancelInstall(sessionId)
        // Reset so that late updates of the cancelled session no longer match.
        sessionId = 0
        unregister()
    }

    private fun unregister() {
        stateListener?.let { splitInstallManager?.unregisterListener(it) }
        stateListener = null
    }
}
