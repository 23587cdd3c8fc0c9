/*
 * Holds public static, non-final ints: colorA to colorY carry literal values, and the named fields
 * copy entries from hd.filter.camera.R.color. Since none is final, none is a constant expression,
 * so they cannot be switch case labels and any code may reassign them.
 */
package app.checksum;

public abstract class ColorIds {
    /**
     * The lettered literals rise in letter order, from 2131099686 at colorA to 2131100976 at
     * colorY, with two named R fields placed between colorA and colorB.
     */
    public static int colorA = 2131099686;
    public static int dialogBackground = hd.filter.camera.R.color.dialog_background;
    public static int defaultCoverageBg = hd.filter.camera.R.color.filter_cover_default_camera;
    public static int colorB = 2131099689;
    public static int colorC = 2131099697;
    public static int colorD = 2131099698;
    public static int colorE = 2131099722;
    public static int colorF = 2131099750;
    public static int colorG = 2131099931;
    public static int colorH = 2131099932;
    public static int colorI = 2131099933;
    public static int colorJ = 2131099934;
    public static int colorK = 2131099935;
    public static int colorL = 2131099936;
    public static int colorM = 2131099937;
    public static int colorN = 2131099938;
    public static int colorO = 2131099939;
    public static int colorP = 2131099940;
    public static int colorQ = 2131099941;
    public static int colorR = 2131100441;
    public static int colorS = 2131100442;
    public static int colorT = 2131100796;
    public static int colorU = 2131100797;
    public static int colorV = 2131100841;
    public static int colorW = 2131100950;
    public static int colorX = 2131100964;
    public static int colorY = 2131100976;
    /**
     * The first five named fields in this block copy entries whose names end in _camera; the seven
     * from selectedColor on end in _panels.
     */
    public static int accent = hd.filter.camera.R.color.record_ring_camera;
    public static int buttonFill = hd.filter.camera.R.color.record_fill_camera;
    public static int ringPressed = hd.filter.camera.R.color.record_ring_pressed_camera;
    public static int translucentTint = hd.filter.camera.R.color.preview_tint_translucent_camera;
    public static int opaqueTint = hd.filter.camera.R.color.preview_tint_opaque_camera;
    public static int selectedColor = hd.filter.camera.R.color.selected_color_panels;
    public static int defaultColor = hd.filter.camera.R.color.default_color_panels;
    public static int highlightColor = hd.filter.camera.R.color.highlight_color_panels;
    /**
     * This field name uses underscores, unlike its neighbours, so references must spell it exactly
     * as written.
     */
    public static int default_label_tint = hd.filter.camera.R.color.default_label_tint_panels;
    public static int filterDivider = hd.filter.camera.R.color.filter_divider_panels;
}
