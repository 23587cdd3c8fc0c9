// Stands in for the cross-promotion SDK (net.fenvaro.android.xmlparser, not served): screen facts.
package net.fenvaro.android.xmlparser.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** True when the window's display has a cutout (a notch). */
    public static boolean hasNotchScreen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
