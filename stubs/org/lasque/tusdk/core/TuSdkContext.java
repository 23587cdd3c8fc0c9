// Stands in for the TuSDK renderer (not served): the application context and its resources.
package org.lasque.tusdk.core;

import android.content.Context;

public final class TuSdkContext {
    private static Context context;

    private TuSdkContext() {
    }

    static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context context() {
        return context;
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }
}
