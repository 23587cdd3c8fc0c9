/*
 * Static copies of menu resource ids from hd.filter.camera.R for the detail screen's overflow and
 * toolbar menus.
 */
package gallery.ui;

/**
 * Menus of the detail screen.
 */
public final class GridConstants {
    /**
     * Both photo fields hold the same menu id, and so do both video fields, so either choice
     * inflates the same menu.
     */
    public static int MENU_PHOTO_NEW = hd.filter.camera.R.menu.gallery_detail_more_photo;
    public static int MENU_PHOTO_LEGACY = hd.filter.camera.R.menu.gallery_detail_more_photo;
    public static int MENU_VIDEO_NEW = hd.filter.camera.R.menu.gallery_detail_more_video;
    public static int MENU_VIDEO_LEGACY = hd.filter.camera.R.menu.gallery_detail_more_video;
    public static int MENU_HIDDEN = hd.filter.camera.R.menu.gallery_detail_more_hidden;
    public static int MENU_CAMERA = hd.filter.camera.R.menu.gallery_detail_toolbar_camera;
    public static int menu_detail = hd.filter.camera.R.menu.gallery_detail_toolbar;
    public static int menu_detail_landscape = hd.filter.camera.R.menu.gallery_detail_toolbar_landscape;
    public static int menu_detail_recycled = hd.filter.camera.R.menu.gallery_detail_toolbar_recycled;
}
