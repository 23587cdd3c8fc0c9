/*
 * Supplies three executors for the app: one that posts tasks to the main thread, a disk executor
 * that wraps the executor passed in, and a coroutine dispatcher. The dispatcher is built over that
 * same disk executor, so coroutines and posted tasks share its threads.
 */
package app.concurrency;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import executors.DelegatingExecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class DefaultAppExecutors implements AppExecutors {
    public final DelegatingExecutor dispatcher;
    public final Executor mainThreadExecutor;
    /**
     * Bound to the main looper at construction; this one handler serves every task sent through
     * mainThreadExecutor.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final CoroutineDispatcher scope;

    public DefaultAppExecutors(Executor executor) {
        // Posts every task to the main looper
        this.mainThreadExecutor = new Executor() {
            @Override
            public void execute(Runnable runnable) {
                DefaultAppExecutors.this.mainHandler.post(runnable);
            }
        };
        this.dispatcher = new DelegatingExecutor(executor);
        this.scope = ExecutorsKt.from(this.dispatcher);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return this.mainThreadExecutor;
    }

    @Override
    public CoroutineDispatcher getScope() {
        return this.scope;
    }

    @Override
    public DelegatingExecutor getMDiskExecutor() {
        return this.dispatcher;
    }
}
