/*
 * Reports each move of the app process between foreground and background. build() creates the
 * observer and adds it to ProcessLifecycleOwner's lifecycle, whose onStart and onStop both go
 * through report to work out the process name and the first-launch flag.
 */
package foreground

import android.app.Application
import android.os.Build
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import observer.ProcessStateListener

/**
 * Watches the process lifecycle (ProcessLifecycleOwner) and reports each move between foreground
 * and background to its listener. The first foreground move is reported as the first launch.
 */
class ProcessObserver private constructor(
    private val application: Application,
    private val listener: ProcessStateListener?,
    private val debug: Boolean
) : DefaultLifecycleObserver {

    /**
     * Set by the first foreground report and never cleared, so only that report has isFirstLaunch
     * true; a later onStop followed by onStart gives false.
     */
    private var launched = false

    override fun onStart(owner: LifecycleOwner) = report(true)

    override fun onStop(owner: LifecycleOwner) = report(false)

    private fun report(isForeground: Boolean) {
        // From Android P this is the running process's own name, falling back to the package name
        // when that is null.
        val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName() ?: application.packageName
        } else {
            application.packageName
        }
        val isFirstLaunch = isForeground && !launched
        if (isForeground) launched = true
        if (debug) Log.d("ProcessObserver", "foreground=$isForeground process=$processName first=$isFirstLaunch")
        listener?.onAppForegroundChanged(isForeground, processName, isFirstLaunch)
    }

    class Builder {
        private var debug = false
        private var listener: ProcessStateListener? = null
        private var application: Application? = null

        fun setDebug(debug: Boolean) = apply { this.debug = debug }

        fun setListener(listener: ProcessStateListener) = apply { this.listener = listener }

        fun setApplication(application: Application) = apply { this.application = application }

        fun build(): ProcessObserver {
            // checkNotNull throws IllegalStateException with the message "application" when
            // setApplication was skipped; the listener may stay null, which leaves only the debug
            // log.
            val observer = ProcessObserver(checkNotNull(application) { "application" }, listener, debug)
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
            return observer
        }
    }
}
