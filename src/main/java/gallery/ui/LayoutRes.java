package gallery.ui;

/**
 * Layouts of the gallery screens.
 */
public final class LayoutRes {
    public static int item_label_category = hd.filter.camera.R.layout.item_label_category;
}
