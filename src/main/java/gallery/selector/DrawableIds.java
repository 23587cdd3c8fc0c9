/*
 * Drawable resource ids: three fixed literals, and two that are read from the hd.filter.camera R
 * class when this class initializes.
 */
package gallery.selector;

public abstract class DrawableIds {
    public static int drawableA = 2131231345;
    public static int drawableB = 2131231446;
    public static int drawableC = 2131231616;
    public static int defaultAlbumCover = hd.filter.camera.R.drawable.selector_default_album_cover;
    public static int placeholder = hd.filter.camera.R.drawable.selector_preview_placeholder;
}
