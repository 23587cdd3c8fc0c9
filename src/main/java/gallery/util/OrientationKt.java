package gallery.util;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public abstract class OrientationKt {
    public static final boolean isLandscape(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // 2 is Configuration.ORIENTATION_LANDSCAPE; portrait and undefined both count as not
        // landscape.
        return context.getResources().getConfiguration().orientation == 2;
    }
}
