/*
 * Static copies of dimension resource ids from hd.filter.camera.R; each is an id, turned into
 * pixels through Resources, not a size itself.
 */
package gallery.ui;

/**
 * Sizes of the gallery screens.
 */
public final class DimenRes {
    public static int edgeSpacing = hd.filter.camera.R.dimen.edgeSpacing;
    public static int infoDialogHeight = hd.filter.camera.R.dimen.infoDialogHeight;
    public static int infoDialogWidth = hd.filter.camera.R.dimen.infoDialogWidth;
    public static int itemSpacing = hd.filter.camera.R.dimen.itemSpacing;
    public static int topSpacing = hd.filter.camera.R.dimen.topSpacing;
}
