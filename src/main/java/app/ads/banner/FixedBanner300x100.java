/*
 * Banner strategy with a fixed ad size of 300 by 100 dp. Its three size lookups pass the same
 * codes to buildSizePair as FixedBanner300x250 does, so the two strategies differ only in the size
 * that getAdSize returns.
 */
package app.ads.banner;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdSize;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class FixedBanner300x100 extends BannerSizeStrategy {
    public final String name = FixedBanner300x100.class.getSimpleName();

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Pair getPrimarySizes(Context context, View adView, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adView, "adView");
        return buildSizePair(context, adView, width, 4325);
    }

    @Override
    public Pair getSecondarySizes(Context context, View adView, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adView, "adView");
        return buildSizePair(context, adView, width, 4326);
    }

    @Override
    public Pair getFallbackSizes(Context context, View adView, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adView, "adView");
        return buildSizePair(context, adView, width, 4324);
    }

    @Override
    public AdSize getAdSize(Context context, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The width argument is ignored, so every call returns the same fixed size whatever the
        // screen or the requested width.
        return new AdSize(300, 100);
    }
}
