package com.bumptech.glide;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App-wide editor state shared by the editor, the shop and the older main screen: the current
 * style key, and the entry object the host app may hand them (the camera entry for the editor,
 * the shop config for the shop). Nothing is handed over unless the host sets it.
 */
public final class c_2 {
    private c_2() {
    }

    /** Style key of the editor screens: "default" or "white". */
    public static String a = "default";

    /** The entry object the host app handed over, or null. */
    public static Object entry;

    @SuppressWarnings("unchecked")
    public static <T> T h() {
        return (T) entry;
    }

    /** Whether an app with this package is installed. */
    public static boolean t(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
