package app.makeup3;

/**
 * The icon of the lists' reset entry. Read at run time (not final).
 */
public abstract class Drawables {
    public static int headerIcon = hd.filter.camera.R.drawable.makeup_reset_makeup;
}
