/*
 * Banner strategy for a banner that spans the full width at a fixed height of 250 dp. Its size
 * lookups use the same three codes as MediumRectangleBanner, so the two strategies differ only in
 * getAdSize.
 */
package app.ads.banner;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdSize;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class FullWidthBanner250 extends BannerSizeStrategy {
    public final String name = FullWidthBanner250.class.getSimpleName();

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Pair getPrimarySizes(Context context, View adView, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adView, "adView");
        return buildSizePair(context, adView, width, 4322);
    }

    @Override
    public Pair getSecondarySizes(Context context, View adView, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adView, "adView");
        return buildSizePair(context, adView, width, 4323);
    }

    @Override
    public Pair getFallbackSizes(Context context, View adView, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adView, "adView");
        return buildSizePair(context, adView, width, 4321);
    }

    @Override
    public AdSize getAdSize(Context context, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A width of -1 is the Google Mobile Ads full-width value, which lets the ad stretch
        // across its container; the width argument is ignored.
        return new AdSize(-1, 250);
    }
}
