package history;

import java.util.ArrayList;

/** The tasks applied to one source picture, oldest first, as HistoryRecords. */
public class ImageHistory {
    public final ArrayList<Object> records = new ArrayList<>();
}
