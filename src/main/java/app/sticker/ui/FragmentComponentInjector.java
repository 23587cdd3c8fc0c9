package app.sticker.ui;

import app.checksum.CameraNavigator;

// Sets the injected navigator on a sticker fragment
public abstract class FragmentComponentInjector {
    /**
     * Overwrites any navigator already set. Passing null clears it.
     */
    public static void setComponentManager(BaseStickerFragment fragment, CameraNavigator cameraNavigator) {
        fragment.fuCallback = cameraNavigator;
    }
}
