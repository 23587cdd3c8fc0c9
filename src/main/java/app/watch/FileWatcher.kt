/*
 * Watches directories for files moved into them and passes each event to registered callbacks.
 * addObserver canonicalizes the directory, reuses or creates the FileWatcher kept for that path in
 * a lock-guarded map, and starts watching on the first callback. The returned handle removes the
 * callback, then stops and forgets the watcher once none remain. observeFile builds on this to
 * give a Flow that emits once at start and again each time a file with the given name is moved
 * into its parent directory.
 */
package app.watch

import android.os.FileObserver
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** Shares one [FileObserver] per directory among all listeners registered for it. */
class FileWatcher private constructor(private val path: String) : FileObserver(path, FileObserver.MOVED_TO) {

    private val observers = CopyOnWriteArrayList<(String?) -> Unit>()

    /**
     * Runs on the FileObserver's event thread; the copy-on-write list lets callbacks be added or
     * removed while this loop iterates.
     */
    override fun onEvent(event: Int, name: String?) = observers.forEach {
        it(name)
    }

    companion object {

        private val lock = Any()
        private val watchers = mutableMapOf<String, FileWatcher>()

        @JvmStatic fun getWatchers() = watchers

        @JvmStatic fun addObserver(dir: File, observer: (String?) -> Unit): DisposableHandle {
            val dirPath = dir.canonicalFile.path

            synchronized(lock) {
                val watcher = watchers.getOrPut(dirPath) { FileWatcher(dirPath) }
                watcher.observers += observer
                if (watcher.observers.size == 1) watcher.startWatching()
            }

            return DisposableHandle { removeObserver(dirPath, observer) }
        }

        private fun removeObserver(dirPath: String, observer: (String?) -> Unit) = synchronized(lock) {
            val watcher = watchers[dirPath] ?: return@synchronized
            watcher.observers -= observer

            if (watcher.observers.isEmpty()) {
                watchers -= dirPath
                watcher.stopWatching()
            }
        }

        fun observeFile(file: File): Flow<Unit> = callbackFlow {
            val observer: (String?) -> Unit = { name ->
                if (name == file.name) {
                    trySendBlocking(Unit)
                }
            }
            // Throws for a file with no parent directory.
            val handle = addObserver(file.parentFile!!, observer)
            send(Unit)
            awaitClose { handle.dispose() }
        }
    }
}
