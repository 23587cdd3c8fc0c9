package app.fragment.delegates;

/**
 * The result preview's buttons. Read at run time (not final).
 */
public abstract class ViewIds {
    public static int share = hd.filter.camera.R.id.preview_share;
    public static int close = hd.filter.camera.R.id.preview_close;
    public static int back = hd.filter.camera.R.id.preview_back;
}
