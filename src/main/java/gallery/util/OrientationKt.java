/*
 * Reports whether the context's resource configuration is landscape, reading it on each call so
 * the answer follows configuration changes.
 */
package gallery.util;

import android.content.Context;
import android.content.res.Configuration;

import kotlin.jvm.internal.Intrinsics;

public abstract class OrientationKt {
    public static final boolean isLandscape(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Portrait and undefined both count as not landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
