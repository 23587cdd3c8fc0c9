package app.ads.banner;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import kotlin.Pair;

/**
 * A banner's size and request, chosen by a strategy the ads engine looks up by id. Each of the
 * three size sets pairs the strategy's ad size with its request.
 */
public abstract class BannerSizeStrategy {

    public abstract String getName();

    public abstract Pair getPrimarySizes(Context context, View adView, int width);

    public abstract Pair getSecondarySizes(Context context, View adView, int width);

    public abstract Pair getFallbackSizes(Context context, View adView, int width);

    public abstract AdSize getAdSize(Context context, int width);

    /** A plain request; collapsible banners add their network extras. */
    public AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** The ad size for the width with the strategy's request; code names the size set asked for. */
    public final Pair buildSizePair(Context context, View adView, int width, int code) {
        return new Pair(getAdSize(context, width), buildAdRequest());
    }
}
