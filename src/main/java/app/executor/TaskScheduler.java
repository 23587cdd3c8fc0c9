package app.executor;

import java.util.concurrent.Executor;

/**
 * Defines a common interface for task scheduling in the application
 */
public interface TaskScheduler {
    /**
     * Schedules a task for execution
     * 
     * @param taskClass Class of the task to be executed
     * @param params Executor handed to the implementation
     * @param callback Callback passed along with the task
     */
    void schedule(Class taskClass, Executor params, Callback callback);
}
