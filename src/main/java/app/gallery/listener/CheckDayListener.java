package app.gallery.listener;

import fenvaro.gallery.data.structure.bean.TimeLineGroupItem;

/**
 * The check box of a timeline group row: checking it selects the rows of the group, and a bound
 * group shows as checked when all its items are selected.
 */
public interface CheckDayListener {

    /** Rows from start (inclusive) to end (exclusive) were checked or unchecked. */
    void onGroupCheckChanged(int start, int end, boolean checked);

    boolean isGroupChecked(TimeLineGroupItem groupItem);
}
