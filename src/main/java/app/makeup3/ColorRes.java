package app.makeup3;

/**
 * The tint of makeup item titles. Read at run time (not final).
 */
public abstract class ColorRes {
    public static int defaultTint = hd.filter.camera.R.color.makeup_title_tint;
}
