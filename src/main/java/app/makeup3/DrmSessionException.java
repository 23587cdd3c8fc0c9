package app.makeup3;

/**
 * Placeholder art of the look and colour lists. Read at run time (not final).
 */
public abstract class DrmSessionException {
    public static int placeholderIcon = hd.filter.camera.R.drawable.makeup_item_makeup;
    public static int overlayIcon = hd.filter.camera.R.drawable.makeup_multicolor_makeup;
}
