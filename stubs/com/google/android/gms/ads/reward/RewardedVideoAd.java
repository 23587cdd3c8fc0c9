// Stands in for Google Mobile Ads' rewarded video ad (not served): an ad that never loads.
package com.google.android.gms.ads.reward;

import android.content.Context;

public interface RewardedVideoAd {
    void resume(Context context);

    void pause(Context context);

    void destroy(Context context);
}
