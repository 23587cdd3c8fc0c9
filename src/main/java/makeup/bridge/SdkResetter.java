/*
 * Wraps a MakeupSdkController so that a caller gets a single reset() that forwards to the
 * controller's reset().
 */
package makeup.bridge;

import androidx.annotation.NonNull;

import app.preview.MakeupSdkController;
import kotlin.jvm.internal.Intrinsics;

public final class SdkResetter {

    @NonNull
    public final MakeupSdkController controller;

    /**
     * A null controller is rejected here, so reset() never dereferences null.
     */
    public SdkResetter(@NonNull MakeupSdkController makeupSdkController) {
        Intrinsics.checkNotNullParameter(makeupSdkController, "makeupSdkController");
        this.controller = makeupSdkController;
    }

    public final void reset() {
        controller.reset();
    }
}
