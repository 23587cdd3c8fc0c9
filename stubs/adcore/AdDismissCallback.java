// Stand-in for the in-house ads engine's AdDismissCallback (adcore): told when a shown full-screen ad is closed.
package adcore;

public interface AdDismissCallback {
    void onAdClosed();
}
