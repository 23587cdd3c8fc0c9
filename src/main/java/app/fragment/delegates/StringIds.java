package app.fragment.delegates;

/**
 * The result preview's texts. Read at run time (not final).
 */
public abstract class StringIds {
    public static int shareTitle = hd.filter.camera.R.string.makeup_share_title;
}
