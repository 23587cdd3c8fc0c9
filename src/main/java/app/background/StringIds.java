/*
 * Holds five string resource ids set in the static block, plus five drawable references read from
 * the generated R class. Static members initialize in text order, so the drawable fields are
 * assigned after the block. Every field is a non-final public static, so reads always see the
 * current value.
 */
package app.background;

public abstract class StringIds
{
    public static int stringIdA;
    public static int stringIdB;
    public static int stringIdC;
    public static int stringIdD;
    public static int stringIdE;

    static {
        stringIdA = 2131755107;
        stringIdB = 2131755108;
        stringIdC = 2131755109;
        stringIdD = 2131755111;
        stringIdE = 2131755112;
    }
    public static int stickerPlaceholder = hd.filter.camera.R.drawable.sticker_placeholder_makeup;
    public static int addIcon = hd.filter.camera.R.drawable.bg_add_panels;
    public static int doneIcon = hd.filter.camera.R.drawable.gallery_done;
    public static int editIcon = hd.filter.camera.R.drawable.gallery_bar_delete;
    public static int editBadge = hd.filter.camera.R.drawable.sticker_delete_badge_makeup;
}
