/*
 * Holds display options in static fields that last for the process; each setter only stores its
 * value, with no checks, so a count of zero or less is kept as given.
 */
package gallery.ui;

/**
 * How the gallery screens show themselves, set by the launcher before it opens them.
 */
public final class GalleryConfig {
    private static boolean hideActionBar;
    private static boolean showCollageButton;
    private static int spanCount;
    private static boolean showRecyclerCheck;
    private static int columnCount;

    /**
     * Private so the class is reached only through its static members.
     */
    private GalleryConfig() {
    }

    public static void setHideActionBar(boolean hide) {
        hideActionBar = hide;
    }

    public static void setShowCollageButton(boolean show) {
        showCollageButton = show;
    }

    public static void setSpanCount(int count) {
        spanCount = count;
    }

    public static void setShowRecyclerCheck(boolean show) {
        showRecyclerCheck = show;
    }

    public static void setColumnCount(int count) {
        columnCount = count;
    }
}
