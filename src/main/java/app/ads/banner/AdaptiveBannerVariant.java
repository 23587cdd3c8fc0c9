/*
 * Variant strategy that keeps the shared size lookups of BaseBannerVariant and only supplies an
 * anchored adaptive banner size for the current orientation.
 */
package app.ads.banner;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;

import kotlin.jvm.internal.Intrinsics;

public final class AdaptiveBannerVariant extends BaseBannerVariant {
    public final String name = AdaptiveBannerVariant.class.getSimpleName();

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public AdSize getAdSize(Context context, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        // When no width is given (Integer.MIN_VALUE), the full screen width in dp is used:
        // widthPixels divided by density, with the fraction dropped.
        if (width == Integer.MIN_VALUE) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            width = (int) (displayMetrics.widthPixels / displayMetrics.density);
        }
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
        Intrinsics.checkNotNullExpressionValue(adSize, "getCurrentOrientationAnc\u2026AdaptiveBannerAdSize(...)");
        return adSize;
    }
}
