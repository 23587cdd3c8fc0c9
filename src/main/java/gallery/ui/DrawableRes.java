/*
 * Static copies of drawable resource ids from hd.filter.camera.R, under shorter names than the
 * resource entries.
 */
package gallery.ui;

/**
 * Icons of the gallery screens.
 */
public final class DrawableRes {
    public static int cancel = hd.filter.camera.R.drawable.gallery_cancel;
    public static int holderActionIcon = hd.filter.camera.R.drawable.gallery_holder_action_icon;
    public static int selectAll = hd.filter.camera.R.drawable.gallery_select_all;
}
