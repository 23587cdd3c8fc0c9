package app.makeup3;

/**
 * Text colours of the Shape and Skin lists (selected, on a dark panel, on a light one). Read at
 * run time (not final).
 */
public abstract class Colors {
    public static int highlight = hd.filter.camera.R.color.selected_color;
    public static int night = hd.filter.camera.R.color.makeup_action_text;
    public static int normal = hd.filter.camera.R.color.makeup_button_text;
}
