package executors;

import app.concurrency.ShutdownExecutor;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Hands tasks to the given executor one at a time, in the order they came: the next starts only
 * after the previous one has finished. It is shut down when the given executor is.
 */
public class DelegatingExecutor implements ShutdownExecutor {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public DelegatingExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.add(() -> {
            try {
                command.run();
            } finally {
                scheduleNext();
            }
        });
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }

    @Override
    public boolean isShutdown() {
        return executor instanceof ExecutorService && ((ExecutorService) executor).isShutdown();
    }
}
