// Stand-in for the in-house ads engine's BannerAdCallback (adcore): the answer to a banner load and its clicks.
package adcore;

public interface BannerAdCallback {
    void onAdLoaded();

    void onAdFailed(String errorMsg);
}
