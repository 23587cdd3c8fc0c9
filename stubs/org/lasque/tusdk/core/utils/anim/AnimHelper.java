// Stands in for the TuSDK renderer (not served): view animations.
package org.lasque.tusdk.core.utils.anim;

import android.view.View;

import org.lasque.tusdk.core.utils.hardware.InterfaceOrientation;

public final class AnimHelper {
    private AnimHelper() {
    }

    /** Turns the view so it stays upright in the given orientation. */
    public static void rotateAnimation(View view, InterfaceOrientation orientation, long duration) {
        if (view == null || orientation == null) return;
        view.animate().rotation(-orientation.getDegree()).setDuration(duration).start();
    }
}
