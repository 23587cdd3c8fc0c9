// Stand-in for the cross-promotion SDK's system-bar helper (net.fenvaro.android.xmlparser.utils.SystemUtils):
// lays the screen out behind transparent system bars.
package net.fenvaro.android.xmlparser.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public final class SystemUtils {
    private SystemUtils() {
    }

    public static void initSystemBar(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
