/*
 * Banner strategy that sizes ads as anchored adaptive banners fitted to the current orientation.
 * Its primary, secondary and fallback size lookups differ only in the integer code handed to the
 * inherited buildSizePair, and getAdSize turns a width in dp into the adaptive size.
 */
package app.ads.banner;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.ads.AdSize;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class AdaptiveBannerSizes extends BannerSizeStrategy {
    public final String name = AdaptiveBannerSizes.class.getSimpleName();

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Pair getPrimarySizes(Context context, View adView, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adView, "adView");
        return buildSizePair(context, adView, width, 4319);
    }

    @Override
    public Pair getSecondarySizes(Context context, View adView, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adView, "adView");
        return buildSizePair(context, adView, width, 4320);
    }

    @Override
    public Pair getFallbackSizes(Context context, View adView, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adView, "adView");
        return buildSizePair(context, adView, width, 4318);
    }

    @Override
    public AdSize getAdSize(Context context, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Integer.MIN_VALUE marks an unknown width, so the screen width is converted from pixels
        // to dp instead; for example, 1080 px at density 2.625 gives 411.43, which is truncated to
        // 411.
        if (width == Integer.MIN_VALUE) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            width = (int) (displayMetrics.widthPixels / displayMetrics.density);
        }
        // The SDK picks the banner height for this width and for the device's current orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
        Intrinsics.checkNotNullExpressionValue(adSize, "getCurrentOrientationAnc\u2026AdaptiveBannerAdSize(...)");
        return adSize;
    }
}
