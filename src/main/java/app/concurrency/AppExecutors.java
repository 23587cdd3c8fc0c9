package app.concurrency;

import kotlinx.coroutines.CoroutineDispatcher;

import java.util.concurrent.Executor;

public interface AppExecutors {
    Executor getMainThreadExecutor();

    ShutdownExecutor getMDiskExecutor();

    CoroutineDispatcher getScope();

    /**
     * Runs the task on the disk executor, not on the main-thread executor.
     */
    default void post(Runnable runnable) {
        getMDiskExecutor().execute(runnable);
    }
}
