package app.fragment.delegates;

/**
 * The result preview's placeholder image. Read at run time (not final).
 */
public abstract class DrawableIds {
    public static int placeholder = hd.filter.camera.R.drawable.preview_placeholder;
}
