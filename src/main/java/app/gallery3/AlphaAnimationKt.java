package app.gallery3;

import android.animation.ValueAnimator;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class AlphaAnimationKt {
    /**
     * Fades from f to f2 over 300 ms and starts at once. The animator is not returned, so it
     * cannot be cancelled, and a second call runs alongside the first.
     */
    public static final void animateAlpha(final View view, float f, float f2) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        ValueAnimator ofFloat = ValueAnimator.ofFloat(f, f2);
        ofFloat.setDuration(300L);
        ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                AlphaAnimationKt.animateAlpha$lambda$0(view, valueAnimator);
            }
        });
        ofFloat.start();
    }

    public static final void animateAlpha$lambda$0(View this_animateAlpha, ValueAnimator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        Object animatedValue = animation.getAnimatedValue();
        // Only Float values are applied to the view.
        if (animatedValue instanceof Float) {
            this_animateAlpha.setAlpha(((Number) animatedValue).floatValue());
        }
    }
}
