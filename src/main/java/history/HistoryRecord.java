package history;

import tasks.Task;

/** A task that was applied to one picture. */
public class HistoryRecord {
    public final Task task;

    public HistoryRecord(Task task) {
        this.task = task;
    }
}
