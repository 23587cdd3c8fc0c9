/*
 * Holds the layout resource IDs that the ad formats return from getLayoutMode, such as card for
 * ExtraFormat and plain for ThemeHelper.
 */
package app.ui.layout;

import hd.filter.camera.R;

/** The native-ad layouts of the formats in app.ui.format. */
public final class FormatLayouts {
    /**
     * Not final: a value set here at runtime is what later getLayoutMode calls return.
     */
    public static int button = R.layout.ad_format_button;
    public static int card = R.layout.ad_format_card;
    public static int divider = R.layout.ad_format_divider;
    public static int footer = R.layout.ad_format_footer;
    public static int fullScreen = R.layout.ad_format_full_screen;
    public static int fullScreenPartial = R.layout.ad_format_full_screen_partial;
    public static int gridItem = R.layout.ad_format_grid_item;
    public static int header = R.layout.ad_format_header;
    public static int icon = R.layout.ad_format_icon;
    public static int listItem = R.layout.ad_format_list_item;
    public static int plain = R.layout.ad_format_plain;
    public static int spacer = R.layout.ad_format_spacer;

    /**
     * Private and empty, so no instance is ever made; only the static fields are used.
     */
    private FormatLayouts() {
    }
}
