/*
 * Base for banner strategies whose primary, secondary and fallback size lookups are all the same.
 * The three lookups are final and each goes through resolveSizes with one fixed code. Subclasses
 * can therefore change only the ad size, the name or the request, not the size pair.
 */
package app.ads.banner;

import android.content.Context;
import android.view.View;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseBannerVariant extends BannerSizeStrategy {
    /**
     * Subclasses declare their own name field, which hides this one, and their getName returns the
     * subclass field.
     */
    public final String name = BaseBannerVariant.class.getSimpleName();

    @Override
    public final Pair getPrimarySizes(Context context, View adView, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adView, "adView");
        return resolveSizes(context, adView, width);
    }

    @Override
    public final Pair getSecondarySizes(Context context, View adView, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adView, "adView");
        return resolveSizes(context, adView, width);
    }

    @Override
    public final Pair getFallbackSizes(Context context, View adView, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adView, "adView");
        return resolveSizes(context, adView, width);
    }

    public final Pair resolveSizes(Context context, View adView, int width) {
        return buildSizePair(context, adView, width, 4330);
    }
}
