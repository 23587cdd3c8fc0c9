// Stand-in for the in-house ads engine's AdCallback (adcore): the answer to an ad load.
package adcore;

public interface AdCallback {
    void onAdLoaded();

    void onAdFailed(String errorMsg);
}
