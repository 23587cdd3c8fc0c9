/*
 * Lets subclasses run a one-time suspend task and lets other coroutines wait for it: runLoop calls
 * process under the mutex, then completes the deferred that awaitNext suspends on.
 */
package app.watch

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Runs [process] at most once, even when [runLoop] is called concurrently. */
abstract class ChannelWorker {
    protected val mutex = Mutex()
    private val channel = CompletableDeferred<Unit>()

    protected suspend fun awaitNext() = channel.await()
    protected abstract suspend fun process()

    suspend fun runLoop() {
        if (channel.isCompleted) return
        mutex.withLock {
            if (!channel.isCompleted) {
                process()
                // If process throws, the deferred stays incomplete, so a later runLoop tries again
                // and awaitNext keeps waiting.
                channel.complete(Unit)
            }
        }
    }
}
