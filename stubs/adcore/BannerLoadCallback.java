// Stand-in for the in-house ads engine's BannerLoadCallback (adcore): the answer to a banner load.
package adcore;

public interface BannerLoadCallback {
    void onAdLoaded();

    void onAdFailed(String errorMsg);
}
