/*
 * Holds mutable static ints in three groups: dimenA to dimenJ and dimenLowerA to dimenLowerZ carry
 * literal values, and the named fields copy entries from hd.filter.camera.R.dimen. The literals
 * stay as written when R is regenerated, whereas the R-based fields follow it on the next build.
 * Being non-final, none of them can be a switch case label.
 */
package app.checksum;

public abstract class DimenIds {
    /**
     * Values rise in letter order, from 2131166188 at dimenA to 2131166239 at dimenJ, but not
     * consecutively: dimenA to dimenB jumps by 14.
     */
    public static int dimenA = 2131166188;
    public static int dimenB = 2131166202;
    public static int dimenC = 2131166203;
    public static int dimenD = 2131166210;
    public static int dimenE = 2131166221;
    public static int dimenF = 2131166225;
    public static int dimenG = 2131166234;
    public static int dimenH = 2131166235;
    public static int dimenI = 2131166236;
    public static int dimenJ = 2131166239;
    /**
     * This lowercase series also rises in letter order, from 2131165280 to 2131165967, and every
     * value lies below dimenA.
     */
    public static int dimenLowerA = 2131165280;
    public static int dimenLowerB = 2131165288;
    public static int dimenLowerC = 2131165294;
    public static int dimenLowerD = 2131165295;
    public static int dimenLowerE = 2131165297;
    public static int dimenLowerF = 2131165301;
    public static int dimenLowerG = 2131165304;
    public static int dimenLowerH = 2131165305;
    public static int dimenLowerI = 2131165306;
    public static int dimenLowerJ = 2131165307;
    public static int dimenLowerK = 2131165309;
    public static int dimenLowerL = 2131165311;
    public static int dimenLowerM = 2131165312;
    public static int dimenLowerN = 2131165317;
    public static int dimenLowerO = 2131165325;
    public static int dimenLowerP = 2131165326;
    public static int dimenLowerQ = 2131165327;
    public static int dimenLowerR = 2131165458;
    public static int dimenLowerS = 2131165459;
    public static int dimenLowerT = 2131165561;
    public static int dimenLowerU = 2131165925;
    public static int dimenLowerV = 2131165926;
    public static int dimenLowerW = 2131165927;
    public static int dimenLowerX = 2131165928;
    public static int dimenLowerY = 2131165929;
    public static int dimenLowerZ = 2131165967;
    /**
     * These four fields copy R entries whose names end in _camera; the ten from itemWidth down
     * copy entries ending in _panels.
     */
    public static int recordRingRadius = hd.filter.camera.R.dimen.record_ring_radius_camera;
    public static int recordRingStroke = hd.filter.camera.R.dimen.record_ring_stroke_camera;
    public static int previewBottomOffset = hd.filter.camera.R.dimen.preview_bottom_offset_camera;
    public static int watermarkPanelHeight = hd.filter.camera.R.dimen.watermark_panel_height_camera;
    /**
     * Field names here mostly mirror the R entry names, so tracing a dimension back to its
     * resource is a direct lookup.
     */
    public static int itemWidth = hd.filter.camera.R.dimen.item_width_panels;
    public static int itemSpacing = hd.filter.camera.R.dimen.item_spacing_panels;
    public static int underlineStroke = hd.filter.camera.R.dimen.underline_stroke_panels;
    public static int underlineLength = hd.filter.camera.R.dimen.underline_length_panels;
    public static int filterListOffset = hd.filter.camera.R.dimen.filter_list_offset_panels;
    public static int filterItemSpacing = hd.filter.camera.R.dimen.filter_item_spacing_panels;
    public static int filterGroupSpacing = hd.filter.camera.R.dimen.filter_group_spacing_panels;
    public static int filterDividerWidth = hd.filter.camera.R.dimen.filter_divider_width_panels;
    public static int filterDividerHeight = hd.filter.camera.R.dimen.filter_divider_height_panels;
    public static int stickerBottomSpacing = hd.filter.camera.R.dimen.sticker_bottom_spacing_panels;
}
