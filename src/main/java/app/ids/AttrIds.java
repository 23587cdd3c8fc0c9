package app.ids;

/**
 * These are non-final statics, so they are not compile-time constants and cannot be switch labels.
 * They are the fragment animations; aapt numbers anims itself (its type 01 is attr).
 */
public abstract class AttrIds {

    public static int attrPrimary = hd.filter.camera.R.anim.gallery_pop_enter;
    public static int attrSecondary = hd.filter.camera.R.anim.gallery_exit;
    public static int attrTertiary = hd.filter.camera.R.anim.gallery_enter;
    public static int attrQuaternary = hd.filter.camera.R.anim.gallery_pop_exit;
}
