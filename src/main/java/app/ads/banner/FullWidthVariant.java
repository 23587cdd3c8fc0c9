/*
 * BaseBannerVariant whose ad size spans the full width at a height of 250 dp and ignores the given
 * width; -1 is the SDK's full-width value.
 */
package app.ads.banner;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

import kotlin.jvm.internal.Intrinsics;

public final class FullWidthVariant extends BaseBannerVariant {
    public final String name = FullWidthVariant.class.getSimpleName();

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public AdSize getAdSize(Context context, int width) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new AdSize(-1, 250);
    }
}
