/*
 * Wraps a view that is itself a FrameLayout. bind null-checks it, casts it and stores the same
 * object as both rootView and frame, with no child lookup.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public final class FrameLayoutBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout frame;

    public FrameLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frame) {
        this.rootView = rootView;
        this.frame = frame;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameLayoutBinding bind(@NonNull View rootView) {
        // The explicit check makes a null argument fail with the message rootView rather than
        // inside the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        FrameLayout frame = (FrameLayout) rootView;

        return new FrameLayoutBinding((FrameLayout) rootView, frame);
    }
}
