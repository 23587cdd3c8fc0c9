/*
 * Calls onTick on the main looper every intervalMs between start and stop; start while running is
 * ignored, so one chain of ticks runs.
 */
package app.fragment.delegates

import android.os.Handler
import android.os.Looper

/** Ticks on the main thread every [intervalMs] while started, for polling an export's progress. */
class ExportTimer(private val callback: Callback, private val intervalMs: Long = 100L) {

    interface Callback {
        fun onTick()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            // If onTick calls stop, this tick still reposts itself; this check ends the chain at
            // its next run.
            if (!running) return
            callback.onTick()
            handler.postDelayed(this, intervalMs)
        }
    }

    fun start() {
        if (running) return
        running = true
        handler.post(tick)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }
}
