/*
 * Wraps a MakeupSdkController so that a caller gets a single terminate() that forwards to the
 * controller's terminate().
 */
package makeup.bridge;

import androidx.annotation.NonNull;

import app.preview.MakeupSdkController;
import kotlin.jvm.internal.Intrinsics;

public final class SdkTerminator {

    @NonNull
    public final MakeupSdkController controller;

    /**
     * A null controller is rejected here, so terminate() never dereferences null.
     */
    public SdkTerminator(@NonNull MakeupSdkController makeupSdkController) {
        Intrinsics.checkNotNullParameter(makeupSdkController, "makeupSdkController");
        this.controller = makeupSdkController;
    }

    public final void terminate() {
        controller.terminate();
    }
}
