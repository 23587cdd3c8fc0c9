/*
 * Holds a MakeupSdkController for code that needs the SDK controller passed to it.
 */
package app.makeup.sticker;

import app.preview.MakeupSdkController;

public final class MakeupSdkHolder {

    public final MakeupSdkController controller;

    public MakeupSdkHolder(MakeupSdkController controller) {
        this.controller = controller;
    }

}
