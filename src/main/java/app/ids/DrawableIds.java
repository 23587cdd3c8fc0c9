/*
 * Holds seven int literals, then eight fields read from R.drawable, several of which share one
 * value.
 */
package app.ids;

public abstract class DrawableIds {

    public static int drawableA = 2131230954;
    public static int groupCheckBackground = 2131230955;
    public static int drawableC = 2131231011;
    public static int drawableD = 2131231194;
    public static int drawableE = 2131231200;
    public static int drawableF = 2131231345;
    public static int drawableG = 2131231410;

    /**
     * Each field is copied at class load, so reassigning one leaves the fields that share its
     * value untouched.
     */
    public static int videoIcon = hd.filter.camera.R.drawable.gallery_video_badge;
    public static int actionIcon = hd.filter.camera.R.drawable.gallery_holder_action_icon;
    public static int checkBox = hd.filter.camera.R.drawable.gallery_check;
    public static int playIcon = hd.filter.camera.R.drawable.gallery_play;
    /**
     * coverPlaceholder, placeholder and default_thumbnail all hold gallery_cover_placeholder, and
     * checkBox and selectIndicator both hold gallery_check, so comparing values cannot tell these
     * names apart.
     */
    public static int coverPlaceholder = hd.filter.camera.R.drawable.gallery_cover_placeholder;
    public static int placeholder = hd.filter.camera.R.drawable.gallery_cover_placeholder;
    public static int selectIndicator = hd.filter.camera.R.drawable.gallery_check;

    public static int default_thumbnail = hd.filter.camera.R.drawable.gallery_cover_placeholder;
}
