/*
 * Holds layout resource ids in mutable static ints, each copied from the generated R class under
 * the same name, so callers read the ids through this class.
 */
package app.makeup3;

/**
 * Resource ids, read at run time (not final).
 */
public abstract class LayoutIds {
    /**
     * Each field takes its value when the class is loaded. An assignment made later changes what
     * every subsequent reader gets.
     */
    public static int first_dialog = hd.filter.camera.R.layout.first_dialog;
    public static int second_dialog = hd.filter.camera.R.layout.second_dialog;
    public static int layout_circle_color = hd.filter.camera.R.layout.layout_circle_color;
    public static int layout_fading_recycler = hd.filter.camera.R.layout.layout_fading_recycler;
    public static int layout_shapeable_image_container = hd.filter.camera.R.layout.layout_shapeable_image_container;
    public static int layout_shapeable_image_stub = hd.filter.camera.R.layout.layout_shapeable_image_stub;
    public static int layout_square_image = hd.filter.camera.R.layout.layout_square_image;
    public static int layout_three_image_text = hd.filter.camera.R.layout.layout_three_image_text;
    public static int layout_view_stub_image = hd.filter.camera.R.layout.layout_view_stub_image;
}
