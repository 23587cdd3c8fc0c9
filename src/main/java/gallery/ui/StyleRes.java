/*
 * Static copies of style resource ids from hd.filter.camera.R: the menu overlay and the light and
 * dark themes for the gallery, photo-cleaning, media-cleaning and simple-album screens.
 */
package gallery.ui;

/**
 * Themes of the gallery screens.
 */
public final class StyleRes {
    public static int DSMenuOverlay = hd.filter.camera.R.style.DSMenuOverlay;
    /**
     * THEME_DARK, dark and darkTheme are three separate style entries, as are their light
     * counterparts; none of the fields aliases another.
     */
    public static int THEME_DARK = hd.filter.camera.R.style.THEME_DARK;
    public static int THEME_LIGHT = hd.filter.camera.R.style.THEME_LIGHT;
    public static int dark = hd.filter.camera.R.style.dark;
    public static int darkTheme = hd.filter.camera.R.style.darkTheme;
    public static int light = hd.filter.camera.R.style.light;
    public static int lightTheme = hd.filter.camera.R.style.lightTheme;
    public static int photos_clean_dark = hd.filter.camera.R.style.photos_clean_dark;
    public static int photos_clean_light = hd.filter.camera.R.style.photos_clean_light;
    public static int clean_media_dark = hd.filter.camera.R.style.clean_media_dark;
    public static int clean_media_light = hd.filter.camera.R.style.clean_media_light;
    public static int simple_album_dark = hd.filter.camera.R.style.simple_album_dark;
    public static int simple_album_light = hd.filter.camera.R.style.simple_album_light;
}
