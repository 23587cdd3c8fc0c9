package views;

/**
 * Menus of the media grids.
 */
public final class MenuRes {
    public static int moreMenuDefault = hd.filter.camera.R.menu.more_menu_default;
    public static int moreMenuEnabled = hd.filter.camera.R.menu.more_menu_enabled;
}
