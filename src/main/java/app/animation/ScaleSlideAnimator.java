/*
 * Scales and slides a side-anchored view with a back-swipe gesture: bind() starts tracking,
 * updateScale() turns each progress step into scale on the view and counter-scale on its direct
 * children, and animateSlide() then moves the view off its edge, or scaleIn() animates the scales
 * back to 1. The target view, durations and interpolator come from the inherited
 * MaterialBackAnimationHelper. The anchored side, resolved with layout direction, picks the pivot,
 * the slide direction and whether the width grows or shrinks.
 */
package app.animation;

import app.res.DimenIds;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.BackEventCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.motion.MaterialBackAnimationHelper;

/**
 * 根据滑动进度对视图及其子view做缩放和平移的动画
 */
public class ScaleSlideAnimator extends MaterialBackAnimationHelper<View> {

    /**
     * Pixel amounts that applyScaleProgress divides by the view width: START sets how far the
     * width shrinks, END how far it grows.
     */
    public final float HORIZONTAL_SCALE_DIME_START;
    public final float HORIZONTAL_SCALE_DIME_END;
    public final float VERTICAL_SCALE_DIME;

    public ScaleSlideAnimator(View rootView) {
        super(rootView);
        Resources resources = rootView.getResources();
        HORIZONTAL_SCALE_DIME_START = resources.getDimension(DimenIds.horizontalScaleStart);
        HORIZONTAL_SCALE_DIME_END = resources.getDimension(DimenIds.horizontalScaleEnd);
        VERTICAL_SCALE_DIME= resources.getDimension(DimenIds.verticalScale);
    }

    /**
     * Does nothing when releaseState() returns null. Otherwise animates the root's X and Y scale
     * and each child's X and Y scale back to 1.
     */
    public void scaleIn() {
        // A null from the inherited back-invoked hook skips the reset entirely.
        if (super.onHandleBackInvoked() == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // No ordering is set between the playTogether calls, so the root and all children reset at
        // once over cancelDuration.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(this.view, View.SCALE_X, 1f),
                ObjectAnimator.ofFloat(this.view, View.SCALE_Y, 1f)
        );
        if (this.view instanceof ViewGroup) {
            ViewGroup vG = (ViewGroup) this.view;
            for (int i = 0; i < vG.getChildCount(); i++) {
                View v = vG.getChildAt(i);
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(v, View.SCALE_X, 1f),
                        ObjectAnimator.ofFloat(v, View.SCALE_Y, 1f)
                );
            }
        }
        animatorSet.setDuration(cancelDuration);
        animatorSet.start();
    }

    /**
     * Example: START under RTL resolves to RIGHT, so asking for LEFT returns false.
     */
    public final boolean hasAbsoluteGravity(int gravity, int absolutePart) {
        // 结合布局方向(RTL)解析出绝对方向再比较
        return (GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(view)) & absolutePart) == absolutePart;
    }

    public void animateSlide(BackEventCompat slideState, int gravity,
                             Animator.AnimatorListener animatorListener,
                             ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        // Edge 0 is BackEventCompat.EDGE_LEFT.
        boolean isOpen = slideState.getSwipeEdge() == 0;
        boolean left = hasAbsoluteGravity(gravity, Gravity.LEFT);
        // Scaled width plus the side margin moves the view fully past its edge, e.g. 300px at
        // scaleX 0.9 plus a 16px margin gives 286.
        float offset = this.view.getWidth() * this.view.getScaleX()
                + getMarginToEdge(left);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.view,
                View.TRANSLATION_X, left ? -offset : offset);
        if (animatorUpdateListener != null) {
            objectAnimator.addUpdateListener(animatorUpdateListener);
        }
        objectAnimator.setInterpolator(new FastOutSlowInInterpolator());
        // Progress 0 takes hideDurationMax and 1 takes hideDurationMin, so deeper swipes finish
        // faster.
        objectAnimator.setDuration(AnimationUtils.lerp(hideDurationMax, hideDurationMin, slideState.getProgress()));
        // Added before the caller's listener, so translation and scales are reset before that
        // listener's end callback runs.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationX(0);
                applyScaleProgress(0, isOpen, gravity);
            }
        });
        if (animatorListener != null) {
            objectAnimator.addListener(animatorListener);
        }

        objectAnimator.start();
    }

    public final int getMarginToEdge(boolean left) {
        int margin = 0;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) layoutParams;
            margin = left ? marginLayoutParams.leftMargin : marginLayoutParams.rightMargin;
        }

        return margin;
    }

    /**
     * Starts tracking in the inherited helper; updateScale depends on the event it records.
     */
    public void bind(BackEventCompat slideState) {
        super.onStartBackProgress(slideState);
    }

    /**
     * 按进度缩放视图及其子view
     *
     * @param progress  缩放进度
     * @param isOpen    状态的边缘值是否为0
     * @param gravity   视图所在边的重力
     */
    public void applyScaleProgress(float progress, boolean isOpen, int gravity) {
        float fraction = interpolateProgress(progress);
        boolean left = hasAbsoluteGravity(gravity, Gravity.LEFT);
        // The state is 1 when the swipe edge matches the anchored side (left with left, non-left
        // with non-left), which grows the width; 0 shrinks it.
        int scaleState = (isOpen == left) ? 1 : 0;
        float scaleH = view.getWidth();
        float scaleV = view.getHeight();
        // Unmeasured views have zero size; returning here avoids dividing by it below.
        if (scaleH <= 0 || scaleV <= 0) {
            return;
        }

        float widthOffsetRatio1 = HORIZONTAL_SCALE_DIME_START / scaleH;
        float widthOffsetRatio2 = HORIZONTAL_SCALE_DIME_END / scaleH;
        float deltaHeightRatio = VERTICAL_SCALE_DIME/ scaleV;

        view.setPivotX(left ? 0 : scaleH);
        // Example: width 400, START 20, END 40 and fraction 0.5 give -0.025 and scaleX 0.975 in
        // state 0, or +0.05 and 1.05 in state 1.
        float scaleDeltaX = AnimationUtils.lerp(0, scaleState == 0 ? -widthOffsetRatio1 : widthOffsetRatio2, fraction);
        float targetScaleX = scaleDeltaX + 1f;
        view.setScaleX(targetScaleX);

        // E.g. 16px of an 800px height at fraction 0.5 gives 0.99.
        float targetScaleY = 1f - AnimationUtils.lerp(0, deltaHeightRatio, fraction);
        view.setScaleY(targetScaleY);

        if (this.view instanceof ViewGroup) {
            ViewGroup vG = (ViewGroup) this.view;
            for (int i = 0; i < vG.getChildCount(); i++) {
                View v = vG.getChildAt(i);
                // Child pivots are in the child's own coordinates: scaleH - right + width is the
                // parent's right edge, -left its left edge, and -top its top edge.
                v.setPivotX(left ? scaleH - v.getRight() + v.getWidth() : -v.getLeft());
                v.setPivotY( -v.getTop());
                // Child scaleY makes the combined parent×child scale equal targetScaleX ×
                // currChildScale on both axes, keeping content undistorted, e.g. 0.975 / 0.99 ≈
                // 0.985 in state 0.
                float currChildScale = scaleState != 0 ? 1f - scaleDeltaX : 1f;
                float actualScaleY = 1f;
                if (targetScaleY != 0) {
                    actualScaleY = targetScaleX / targetScaleY * currChildScale;
                }

                v.setScaleX(currChildScale);
                v.setScaleY(actualScaleY);
            }
        }
    }

    public void updateScale(BackEventCompat slideState, int gravity) {
        if (super.onUpdateBackProgress(slideState) == null) {
            return;
        }
        boolean isOpen = slideState.getSwipeEdge() == 0;
        applyScaleProgress(slideState.getProgress(), isOpen, gravity);
    }
}
