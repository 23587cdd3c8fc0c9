package app.makeup3;

/**
 * The text of the lists' reset entry. Read at run time (not final).
 */
public abstract class Strings {
    public static int headerText = hd.filter.camera.R.string.makeup_reset;
}
