package vip;

import hd.filter.camera.R;

/** Pictures of the VIP paywall's feature list. */
public final class DrawableIds {
    public static int ic_feature_1 = R.drawable.vip_ic_ad_free;
    public static int ic_feature_2 = R.drawable.vip_ic_unlimited;

    public static int icoAdFree = R.drawable.vip_ic_ad_free;
    public static int icoUnlimited = R.drawable.vip_ic_unlimited;
}
