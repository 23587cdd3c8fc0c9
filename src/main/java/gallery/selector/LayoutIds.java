/*
 * Layout resource ids for the gallery selector. Twelve are fixed literals and five are read from
 * the hd.filter.camera R class at class initialization. All fields are non-final statics, so
 * readers see whatever value was last assigned.
 */
package gallery.selector;

public abstract class LayoutIds {
    public static int layoutA = 2131558611;
    public static int layoutB = 2131558612;
    public static int layoutC = 2131558613;
    public static int layoutD = 2131558614;
    public static int layoutE = 2131558615;
    public static int layoutF = 2131558616;
    public static int layoutG = 2131558617;
    public static int layoutH = 2131558618;
    public static int layoutI = 2131558619;
    public static int layoutJ = 2131558620;
    public static int layoutK = 2131558621;
    public static int layoutL = 2131558822;
    /**
     * These five resolve to the selector's album item, media item, progress item, detail activity
     * and dismiss-preview layouts.
     */
    public static int albumItem = hd.filter.camera.R.layout.selector_album_item;
    public static int mediaItem = hd.filter.camera.R.layout.selector_media_item;
    public static int progressItem = hd.filter.camera.R.layout.selector_progress_item;
    public static int activityGallerySelectorDetail = hd.filter.camera.R.layout.selector_activity_detail;
    public static int dismissPreview = hd.filter.camera.R.layout.selector_dismiss_preview;
}
