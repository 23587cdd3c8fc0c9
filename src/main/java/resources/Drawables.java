package resources;

/** Drawable ids read by the camera panels' adapters. */
public final class Drawables {
    /** The white disc that a makeup option's colour tints (ShapeOptionAdapter). */
    public static int color_base = hd.filter.camera.R.drawable.color_base_panels;
}
