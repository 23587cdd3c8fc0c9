/*
 * Holds a MakeupSdkController for code that needs the SDK controller passed to it.
 */
package app.makeup.sticker;

import app.preview.MakeupSdkController;

public final class MakeupSdkBinder {

    public final MakeupSdkController controller;

    public MakeupSdkBinder(MakeupSdkController controller) {
        this.controller = controller;
    }

}
