// Stand-in for AdMob's OnPaidEventListener: told what an ad impression paid.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
