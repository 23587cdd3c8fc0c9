/*
 * Static setter that stores an AdController in an album fragment's mIAdController field.
 */
package app.inject2;

import ads.AdController;

public abstract class ListenerBinder {
    public static void bindListener(AlbumMediaFragment fragment, AdController adController) {
        fragment.mIAdController = adController;
    }
}
