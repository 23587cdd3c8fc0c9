package com.fenvaro.photos.imageprocs

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import editing.ImageRecord
import editing.ReplaceTask
import history.HistoryRecord
import history.ImageHistory
import tasks.Task
import undo.HistoryManager
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs the photo editor's picture work in order on its own thread and hands results back on the
 * main thread. It also keeps the editing history, so the history outlives the screen's views.
 */
class ProcessingService : Service() {
    inner class LocalBinder : Binder() {
        val service: ProcessingService get() = this@ProcessingService
    }

    /** The histories of the source pictures, by uri. */
    class HistoryStore {
        private val histories = HashMap<Uri?, ImageHistory>()

        @Synchronized
        fun historyFor(uri: Uri?): ImageHistory = histories.getOrPut(uri) { ImageHistory() }
    }

    private val binder = LocalBinder()
    private val handler = Handler(Looper.getMainLooper())
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val records = HashMap<Uri, ImageRecord>()

    /** Longest side, in pixels, of the pictures that tasks load. */
    @JvmField
    var maxSize = 1080
    @JvmField
    val historyStore = HistoryStore()
    @JvmField
    val historyManager = HistoryManager()

    override fun onBind(intent: Intent?): IBinder = binder

    fun submit(task: Task?) {
        task ?: return
        task.maxSize = maxSize
        // An edit of a photo goes on that photo's history; loads and replays do not.
        if (task is ReplaceTask && task.type != 1 && !task.isReplay) {
            historyStore.historyFor(task.uri).records.add(HistoryRecord(task))
        }
        executor.execute {
            try {
                task.run(applicationContext)
            } catch (e: Exception) {
                task.error = e
            }
            handler.post { task.deliver() }
        }
    }

    @Synchronized
    fun findRecord(uri: Uri?): ImageRecord? {
        uri ?: return null
        return records.getOrPut(uri) { ImageRecord(uri) }
    }

    override fun onDestroy() {
        super.onDestroy()
        executor.shutdown()
    }
}
