/*
 * View animation helpers. animateAlpha runs a 300 ms ValueAnimator between two alpha values, and
 * applyAlpha copies each frame's animated value onto the view. createTintFilter builds a color
 * filter for tinting.
 */
package gallery.util;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewAnimKt {
    public static final void animateAlpha(final View view, float from, float to) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // ValueAnimator needs a Looper on the calling thread, so this is normally called from the
        // main thread.
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(300L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewAnimKt.applyAlpha(view, valueAnimator);
            }
        });
        animator.start();
    }

    public static final void applyAlpha(View view, ValueAnimator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        Object animatedValue = animation.getAnimatedValue();
        // Frames whose animated value is not a Float are skipped rather than cast.
        if (animatedValue instanceof Float) {
            view.setAlpha(((Number) animatedValue).floatValue());
        }
    }

    public static final PorterDuffColorFilter createTintFilter(int color) {
        // SRC_ATOP paints the color only where the source already has pixels, keeping the
        // drawable's own alpha shape.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
