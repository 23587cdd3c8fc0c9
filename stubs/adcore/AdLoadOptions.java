// Stand-in for the in-house ads engine's AdLoadOptions (adcore): how a full-screen ad is loaded.
package adcore;

public final class AdLoadOptions {
    public final AdCallback callback;

    public AdLoadOptions(AdCallback callback) {
        this.callback = callback;
    }
}
