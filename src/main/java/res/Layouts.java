package res;

/**
 * Layout ids under their resource names, read at run time (not final).
 */
public abstract class Layouts {
    public static int face_beauty_panel = hd.filter.camera.R.layout.face_beauty_panel;
    public static int gift_toolbar = hd.filter.camera.R.layout.gift_toolbar;
    public static int recycler_frame = hd.filter.camera.R.layout.recycler_frame;
    public static int tabbed_seek_bar = hd.filter.camera.R.layout.tabbed_seek_bar;
    public static int four_text = hd.filter.camera.R.layout.four_text;
    public static int two_text = hd.filter.camera.R.layout.two_text;
}
