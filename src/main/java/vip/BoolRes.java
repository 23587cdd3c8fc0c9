package vip;

import hd.filter.camera.R;

/** Whether the paywall's system bars carry dark icons, per orientation. */
public final class BoolRes {
    public static int lightBars = R.bool.vip_light_bars;
    public static int lightBarsLandscape = R.bool.vip_light_bars_landscape;
}
