// Stand-in for the in-house ads engine's AdShowCallback (adcore): told how showing a full-screen ad ended.
package adcore;

public interface AdShowCallback {
    void onAdShown();

    void onAdDismissed();

    void onAdFailedToShow(String errorMsg);
}
