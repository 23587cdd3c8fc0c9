package app.checksum;

/**
 * The field is not final, so it is not a compile-time constant and can be reassigned at runtime.
 */
public abstract class AttrIds {
    // Was 2130772008 (0x7f010028), an anim at type 01: Debian's aapt keeps type 01 for attr, so the
    // count-down animation stands under its generated id.
    public static int attrFaceUnity = hd.filter.camera.R.anim.count_down_camera;
}
