package app.appset;

import task.PendingTask;

@SuppressWarnings("ALL")
public interface AppSetClient {

    /**
     * Hands back the pending task; its result type is left open here.
     */
    PendingTask getTask();
}
