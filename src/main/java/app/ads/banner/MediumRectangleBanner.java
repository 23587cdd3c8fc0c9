/*
 * Banner strategy that always uses the SDK's medium rectangle size, whatever width is passed. Its
 * primary, secondary and fallback lookups pass the same codes to buildSizePair as
 * FullWidthBanner250, so only the returned ad size sets it apart.
 */
package app.ads.banner;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdSize;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class MediumRectangleBanner extends BannerSizeStrategy {
    public final String name = MediumRectangleBanner.class.getSimpleName();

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
        // MEDIUM_RECTANGLE is the SDK's shared 300 by 250 constant, and the same instance is
        // returned on every call.
        AdSize mediumRectangle = AdSize.MEDIUM_RECTANGLE;
        // This throws if the constant were null, naming it in the message.
        Intrinsics.checkNotNullExpressionValue(mediumRectangle, "MEDIUM_RECTANGLE");
        return mediumRectangle;
    }
}
