package common;

import hd.filter.camera.R;

/** Short messages the paywall toasts while it works. */
public final class ToastRes {
    public static int loading = R.string.vip_loading;
    public static int refreshing = R.string.vip_refreshing;
}
