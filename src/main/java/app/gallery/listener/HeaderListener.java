package app.gallery.listener;

/**
 * The button on the timeline's header row.
 */
public interface HeaderListener {

    void onHeaderClick();
}
