/*
 * Collapsible banner strategy built on BaseBannerVariant, so its three size lookups share one
 * code. It resolves an anchored adaptive size for the current orientation. It also builds requests
 * asking for a bottom-anchored collapsible banner, each with its own random request id.
 */
package app.ads.banner;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class CollapsibleRandomBanner extends BaseBannerVariant {
    public final String name = CollapsibleRandomBanner.class.getSimpleName();

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public AdSize getAdSize(Context context, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Integer.MIN_VALUE stands for no width and is replaced by the screen width in dp
        // (widthPixels / density, truncated).
        if (width == Integer.MIN_VALUE) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            width = (int) (displayMetrics.widthPixels / displayMetrics.density);
        }
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
        Intrinsics.checkNotNullExpressionValue(adSize, "getCurrentOrientationAnc\u2026AdaptiveBannerAdSize(...)");
        return adSize;
    }

    @Override
    public AdRequest buildAdRequest() {
        Bundle bundle = new Bundle();
        bundle.putString("collapsible", "bottom");
        // A new UUID is drawn on each call, so each request built here carries a different id.
        bundle.putString("collapsible_request_id", UUID.randomUUID().toString());
        AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
        Intrinsics.checkNotNullExpressionValue(request, "build(...)");
        return request;
    }
}
