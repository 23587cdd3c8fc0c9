// Stands in for the cross-promotion SDK (net.fenvaro.android.xmlparser, not served): told when a rewarded video removed the ads.
package net.fenvaro.android.xmlparser;

public interface OnRewardVideoCallBack {
    void onSuccessRemoveVideo();
}
