package app.gallery3;

import android.animation.ValueAnimator;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class AlphaAnimationKt {
    /**
     * Fades from `from` to `to` over 300 ms and starts at once. The animator is not returned, so it
     * cannot be cancelled, and a second call runs alongside the first.
     */
    public static final void animateAlpha(final View view, float from, float to) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(300L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                AlphaAnimationKt.applyAlpha(view, valueAnimator);
            }
        });
        animator.start();
    }

    public static final void applyAlpha(View view, ValueAnimator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        Object animatedValue = animation.getAnimatedValue();
        // Only Float values are applied to the view.
        if (animatedValue instanceof Float) {
            view.setAlpha(((Number) animatedValue).floatValue());
        }
    }
}
