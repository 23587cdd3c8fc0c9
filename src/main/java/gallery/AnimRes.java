package gallery;

/** Animations of the gallery screens. */
public final class AnimRes {
    public static int trans_bottom_in = hd.filter.camera.R.anim.trans_bottom_in;
    public static int trans_bottom_out = hd.filter.camera.R.anim.trans_bottom_out;
}
