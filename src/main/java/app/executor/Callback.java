package app.executor;

/**
 * The callback TaskScheduler.schedule passes along with a task.
 */
public interface Callback {
}
