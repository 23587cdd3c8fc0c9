/*
 * Holds static copies of resource ids from hd.filter.camera.R under the names the gallery code
 * uses; each field is a plain int id, never the colour or drawable itself.
 */
package gallery.ui;

/**
 * Colours, themed attributes and icons of the gallery screens.
 */
public final class ColorRes {
    public static int GIFT_TINT = hd.filter.camera.R.color.GIFT_TINT;
    public static int TAB_UNSELECTED = hd.filter.camera.R.color.TAB_UNSELECTED;
    public static int defaultStatusIcon = hd.filter.camera.R.drawable.gallery_default_status_icon;
    /**
     * These three and status_bar_color are attribute ids, so they must be resolved against the
     * current theme before use.
     */
    public static int ic_screen_locked = hd.filter.camera.R.attr.ic_screen_locked;
    public static int ic_screen_rotate = hd.filter.camera.R.attr.ic_screen_rotate;
    public static int ic_screen_rotate_normal = hd.filter.camera.R.attr.ic_screen_rotate_normal;
    public static int status_bar_color = hd.filter.camera.R.attr.status_bar_color;
    public static int systemBarColor = hd.filter.camera.R.color.systemBarColor;
    /**
     * Holds the same colour id as systemBarColor.
     */
    public static int system_bar_background = hd.filter.camera.R.color.systemBarColor;
}
