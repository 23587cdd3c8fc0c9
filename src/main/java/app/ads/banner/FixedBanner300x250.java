/*
 * Banner strategy with a fixed ad size of 300 by 250 dp. Otherwise it matches FixedBanner300x100:
 * the same three codes reach buildSizePair for the primary, secondary and fallback lookups.
 */
package app.ads.banner;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdSize;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class FixedBanner300x250 extends BannerSizeStrategy {
    public final String name = FixedBanner300x250.class.getSimpleName();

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
        // The width is not consulted and the context is only null-checked, so the result is 300 by
        // 250 even on screens narrower than 300 dp.
        return new AdSize(300, 250);
    }
}
