// Stand-in for the cross-promotion SDK's preference helper (net.fenvaro.android.xmlparser.SharePareUtils):
// keeps a value in the SDK's preferences.
package net.fenvaro.android.xmlparser;

import android.content.Context;

public final class SharePareUtils {
    private SharePareUtils() {
    }

    public static void setParam(Context context, String key, boolean value) {
        context.getApplicationContext().getSharedPreferences("promotion_sdk", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
