/*
 * Collapsible banner strategy that inherits all sizing from CollapsibleBannerSizes and differs
 * only in its ad request.
 */
package app.ads.banner;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class CollapsibleBannerVariant extends CollapsibleBannerSizes {
    public final String name = CollapsibleBannerVariant.class.getSimpleName();

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public AdRequest buildAdRequest() {
        Bundle bundle = new Bundle();
        bundle.putString("collapsible", "bottom");
        // A fresh random UUID on each call gives each request its own collapsible request id,
        // unlike the parent, whose requests carry identical extras.
        bundle.putString("collapsible_request_id", UUID.randomUUID().toString());
        AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
        Intrinsics.checkNotNullExpressionValue(request, "build(...)");
        return request;
    }
}
