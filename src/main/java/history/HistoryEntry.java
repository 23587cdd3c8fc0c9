package history;

import android.net.Uri;

import java.util.ArrayList;

import tasks.Task;

/**
 * One step of the editing history: its type, the tasks that redo it, and the source pictures and
 * their size at that step.
 */
public class HistoryEntry {
    public HistoryType type;
    public ArrayList<Task> tasks = new ArrayList<>();
    public ArrayList<Uri> uris = new ArrayList<>();
    public int width;
    public int height;
    public int maxSize;
    public Object cutoutData;
}
