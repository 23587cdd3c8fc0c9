/*
 * Banner strategy for collapsible anchored adaptive banners. Each of its three size lookups passes
 * its own code to buildSizePair, and getAdSize resolves the adaptive size from a dp width.
 * buildAdRequest attaches AdMob network extras that ask for a collapsible banner anchored to the
 * bottom. The class is not final: CollapsibleBannerVariant reuses everything here except the
 * request.
 */
package app.ads.banner;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import com.google.ads.mediation.admob.AdMobAdapter;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public class CollapsibleBannerSizes extends BannerSizeStrategy {
    public final String name = CollapsibleBannerSizes.class.getSimpleName();

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Pair getPrimarySizes(Context context, View adView, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adView, "adView");
        return buildSizePair(context, adView, width, 4328);
    }

    @Override
    public Pair getSecondarySizes(Context context, View adView, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adView, "adView");
        return buildSizePair(context, adView, width, 4329);
    }

    @Override
    public Pair getFallbackSizes(Context context, View adView, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adView, "adView");
        return buildSizePair(context, adView, width, 4327);
    }

    @Override
    public AdRequest buildAdRequest() {
        // A new extras bundle is made for each call, so requests share no mutable state, yet every
        // request from this class carries identical extras.
        Bundle bundle = new Bundle();
        bundle.putString("collapsible", "bottom");
        // The extras are registered under AdMobAdapter so that the AdMob adapter is the one that
        // reads them.
        AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
        Intrinsics.checkNotNullExpressionValue(request, "build(...)");
        return request;
    }

    @Override
    public AdSize getAdSize(Context context, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Integer.MIN_VALUE means no width was given, so the screen width in dp is used instead;
        // for example, 720 px at density 2.0 gives 360.
        if (width == Integer.MIN_VALUE) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            width = (int) (displayMetrics.widthPixels / displayMetrics.density);
        }
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
        Intrinsics.checkNotNullExpressionValue(adSize, "getCurrentOrientationAnc\u2026AdaptiveBannerAdSize(...)");
        return adSize;
    }
}
