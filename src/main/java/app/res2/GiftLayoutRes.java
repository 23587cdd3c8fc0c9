package app.res2;

/** Layouts of the gift (cross-promotion) icon. */
public final class GiftLayoutRes {
    public static int giftSwitch = hd.filter.camera.R.layout.gallery_gift_switch;
    public static int giftSwitchLayout = hd.filter.camera.R.layout.gallery_gift_switch;
}
