/*
 * Wraps a MakeupSdkController so that a caller gets a single suspend() that forwards to the
 * controller's suspend().
 */
package makeup.bridge;

import androidx.annotation.NonNull;

import app.preview.MakeupSdkController;
import kotlin.jvm.internal.Intrinsics;

public final class SdkSuspender {

    @NonNull
    public final MakeupSdkController controller;

    /**
     * A null controller is rejected here, so suspend() never dereferences null.
     */
    public SdkSuspender(@NonNull MakeupSdkController makeupSdkController) {
        Intrinsics.checkNotNullParameter(makeupSdkController, "makeupSdkController");
        this.controller = makeupSdkController;
    }

    public final void suspend() {
        controller.suspend();
    }
}
