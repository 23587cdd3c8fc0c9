package theme;

/**
 * Colours of the gallery's tabs.
 */
public final class ThemeColors {
    public static int TAB_SELECTED = hd.filter.camera.R.color.gallery_tab_selected;
}
