/*
 * Mirrors view ids from the generated R class in mutable static ints, one field per id. Every
 * field is named as in R except the last, so code looks views up through these fields instead of R
 * directly.
 */
package app.makeup3;

/**
 * Resource ids, read at run time (not final).
 */
public abstract class ViewIds {
    /**
     * The four button ids come first. Each field copies its R value once when the class loads, so
     * an assignment made at run time redirects every lookup made afterwards.
     */
    public static int details_button = hd.filter.camera.R.id.details_button;
    public static int cancel_button = hd.filter.camera.R.id.cancel_button;
    public static int confirm_button = hd.filter.camera.R.id.confirm_button;
    public static int close_button = hd.filter.camera.R.id.close_button;
    public static int item_image = hd.filter.camera.R.id.item_image;
    public static int item_content = hd.filter.camera.R.id.item_content;
    public static int recycler_image = hd.filter.camera.R.id.recycler_image;
    public static int recycler_view = hd.filter.camera.R.id.recycler_view;
    public static int container_image_one = hd.filter.camera.R.id.container_image_one;
    public static int container = hd.filter.camera.R.id.container;
    public static int container_image_two = hd.filter.camera.R.id.container_image_two;
    public static int container_text = hd.filter.camera.R.id.container_text;
    public static int shape_image = hd.filter.camera.R.id.shape_image;
    public static int shape_image_text = hd.filter.camera.R.id.shape_image_text;
    public static int shape_image_stub = hd.filter.camera.R.id.shape_image_stub;
    public static int three_image_one = hd.filter.camera.R.id.three_image_one;
    public static int three_image_two = hd.filter.camera.R.id.three_image_two;
    public static int three_image_three = hd.filter.camera.R.id.three_image_three;
    public static int three_image_text = hd.filter.camera.R.id.three_image_text;
    /**
     * The stub_ fields are filled from the matching R stub ids, the same way as the fields above
     * them.
     */
    public static int stub_image_one = hd.filter.camera.R.id.stub_image_one;
    public static int stub = hd.filter.camera.R.id.stub;
    public static int stub_shape_image_one = hd.filter.camera.R.id.stub_shape_image_one;
    public static int stub_image_two = hd.filter.camera.R.id.stub_image_two;
    public static int stub_shape_image_two = hd.filter.camera.R.id.stub_shape_image_two;
    public static int stub_text = hd.filter.camera.R.id.stub_text;
    /**
     * Holds the same id as stub_image_two, so a lookup by either field finds the same view.
     * Reassigning one of the two does not change the other.
     */
    public static int makeup_item_more_option = hd.filter.camera.R.id.stub_image_two;
}
