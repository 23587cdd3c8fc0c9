/*
 * Implements drag-to-dismiss for its content: a drag shrinks and shifts AppCompatImageView
 * children through their margin layout params, while vertical drag moves the whole layout by a
 * negative offset and reports progress. Every touch event goes to a TouchGestureHandler, whose
 * callbacks update shared fields here and consult the optional DismissListener. When the handler
 * settles a gesture, the layout either animates the offset to minDragOffset or back to zero, both
 * by stepping applyVerticalDrag frame by frame. A swipe action restores the children's captured
 * size and margins unless the drag fraction reached 0.2, in which case the listener is told to
 * dismiss.
 */
package fenvaro.gallery.selector.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

/**
 * A FrameLayout that allows dragging and dismissing based on user gestures.
 * It tracks the dragging state and provides callbacks to handle dismissal actions.
 */
class DismissFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * With the default methods, dragging is enabled and kept, a settle never dismisses, and the
     * minimum offset is 0, so vertical drag always resets at once because no offset below zero is
     * allowed.
     */
    interface DismissListener {
        fun isDragEnabled(): Boolean = true
        fun shouldKeepDragging(): Boolean = true
        fun canDismiss(): Boolean = false
        fun getMinDragOffset(): Float = 0f
        fun onDragProgress(progress: Float)
        fun onDragFraction(fraction: Float)
        fun onReset() {}
        fun onCancel()
        fun onDismiss()
    }

    /**
     * Geometry of the first AppCompatImageView child, captured on the first drag; originalHeight
     * <= 0 means nothing is captured yet, and nothing here clears these values afterwards.
     */
    private var originalHeight = 0
    private var originalWidth = 0
    private var originalLeftMargin = 0
    private var originalTopMargin = 0

    /**
     * Last sizes and margins written by adjustChild; every child shares them, so with several
     * image children they hold the last child's values.
     */
    private var currentHeight = 0
    private var currentWidth = 0
    private var currentLeftMargin = 0
    private var currentTopMargin = 0
    private var dragFraction = 0f
    private var dragActive = false
    /**
     * Running vertical offset; it stays at zero or between minDragOffset and zero.
     */
    private var dragOffset = 0f
    private var minDragOffset = 0f
    private var dismissEnabled = true
    private var dismissListener: DismissListener? = null

    private val gestureHandler = TouchGestureHandler(context, object : TouchGestureHandler.Listener {

        override fun onDrag(deltaX: Float, deltaY: Float) = Unit

        // dismissEnabled is re-read from the listener on every move; without a listener it keeps
        // its last value, initially true.
        override fun onDragWithOffset(deltaX: Float, deltaY: Float, offsetY: Float) {
            dismissListener?.let {
                dismissEnabled = it.isDragEnabled()
            }
            if (dismissEnabled) {
                moveChildren(deltaX, deltaY, offsetY)
            }
        }

        // minDragOffset is refreshed before each vertical step, so the listener can change the
        // limit during a gesture.
        override fun onVerticalDrag(offsetY: Float) {
            dismissListener?.let {
                minDragOffset = it.getMinDragOffset()
            }
            this@DismissFrameLayout.onVerticalDrag(offsetY)
        }

        override fun onDismiss() {
            settle()
        }

        override fun onReset() {
            resetTranslation()
            dismissListener?.onReset()
        }

        // Returns the listener's shouldKeepDragging, not its canDismiss; without a listener it
        // returns the last stored value, initially false.
        override fun canDismiss(): Boolean {
            dismissListener?.let {
                dragActive = it.shouldKeepDragging()
            }
            return dragActive
        }

        override fun onScroll(offsetY: Float) {
            this@DismissFrameLayout.onVerticalDrag(offsetY)
        }

        // Only action 2 is handled, and only when a listener is set; for example, a distance of
        // 300 in a layout 1000 high gives a fraction of 0.3, which dismisses.
        override fun onSwipeAction(action: Int, deltaX: Float, deltaY: Float) {
            if (dismissListener != null && action == 2) {
                if (dragFraction >= .2f) {
                    dismissListener?.onDismiss()
                } else {
                    restoreLayout()
                }
            }
        }
    })

    fun setDismissListener(listener: DismissListener?) {
        dismissListener = listener
    }

    /**
     * The handler is reset immediately, while the position animation keeps running afterwards.
     */
    fun cancelDrag() {
        animateResetPosition()
        gestureHandler.reset()
    }

    private fun moveChildren(deltaX: Float, deltaY: Float, distance: Float) {
        if (childCount > 0) {
            for (i in 0 until childCount) {
                adjustChild(getChildAt(i), deltaX, deltaY, distance)
            }
            // The fraction is the distance over the layout height, so 250 in a height of 1000
            // gives 0.25.
            dragFraction = distance / height
            dismissListener?.onDragFraction(dragFraction)
        }
    }

    private fun onVerticalDrag(offsetY: Float) {
        applyVerticalDrag(offsetY)
    }

    /**
     * The listener's canDismiss decides between dismissing and resetting; with no listener the
     * drag is always cancelled.
     */
    private fun settle() {
        dismissListener?.let {
            if (it.canDismiss()) {
                animateDismiss()
            } else {
                cancelDrag()
            }
        } ?: cancelDrag()
    }

    /**
     * Trace: with minDragOffset -400, dragOffset -350 and offsetY -100, nextOffset -450 is clamped
     * to -400, the step becomes -50, translationY changes by -25 and onDragProgress gets -600.
     */
    private fun applyVerticalDrag(offsetY: Float) {
        var nextOffset = dragOffset + offsetY
        val adjustedOffset: Float
        if (nextOffset < minDragOffset) {
            // Clamp the offset to the minimum allowed drag offset.
            adjustedOffset = minDragOffset - dragOffset
            gestureHandler.setPendingAction(11)
            nextOffset = minDragOffset
        } else {
            adjustedOffset = offsetY
            gestureHandler.setPendingAction(13)
        }
        // Reaching zero or above resets everything and overrides the pending action set just
        // before with 12.
        if (nextOffset >= 0) {
            resetTranslation()
            gestureHandler.setPendingAction(12)
        } else {
            dragOffset += adjustedOffset
            translationY += adjustedOffset / 2f
            dismissListener?.onDragProgress(nextOffset * 1.5f)
        }
    }

    /**
     * Each AppCompatImageView child gets its own 500 ms set that also animates the fraction to 0,
     * so onCancel fires once per such child; all of them animate from the same shared current
     * values.
     */
    private fun restoreLayout() {
        var i = 0
        val childCount = childCount

        while (i < childCount) {
            val childView = getChildAt(i)
            // The cast is unchecked, so every child must have MarginLayoutParams.
            val layoutParams = childView.layoutParams as MarginLayoutParams

            if (originalWidth <= 0 || originalHeight <= 0 || currentWidth <= 0 || currentHeight <= 0 || childView !is AppCompatImageView) {
                i++
                continue
            }

            val widthAnimator = ValueAnimator.ofInt(currentWidth, originalWidth)
            widthAnimator.interpolator = DecelerateInterpolator()
            widthAnimator.addUpdateListener { animation ->
                layoutParams.width = animation.getAnimatedValue() as Int
                childView.layoutParams = layoutParams
            }
            val heightAnimator = ValueAnimator.ofInt(currentHeight, originalHeight)
            heightAnimator.interpolator = DecelerateInterpolator()
            heightAnimator.addUpdateListener { animation ->
                layoutParams.height = animation.getAnimatedValue() as Int
                childView.layoutParams = layoutParams
            }
            val leftMarginAnimator = ValueAnimator.ofInt(currentLeftMargin, originalLeftMargin)
            leftMarginAnimator.interpolator = DecelerateInterpolator()
            leftMarginAnimator.addUpdateListener { animation ->
                layoutParams.leftMargin = animation.getAnimatedValue() as Int
                childView.layoutParams = layoutParams
            }
            val topMarginAnimator = ValueAnimator.ofInt(currentTopMargin, originalTopMargin)
            topMarginAnimator.interpolator = DecelerateInterpolator()
            topMarginAnimator.addUpdateListener { animation ->
                layoutParams.topMargin = animation.getAnimatedValue() as Int
                childView.layoutParams = layoutParams
            }
            val fractionAnimator = ValueAnimator.ofFloat(dragFraction, 0f)
            fractionAnimator.interpolator = DecelerateInterpolator()
            fractionAnimator.addUpdateListener { animation ->
                val fraction = animation.animatedValue as Float
                dismissListener?.onDragFraction(fraction)
            }
            val animatorSet = AnimatorSet()
            animatorSet.duration = 500
            animatorSet.playTogether(
                widthAnimator,
                heightAnimator,
                leftMarginAnimator,
                topMarginAnimator,
                fractionAnimator
            )
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dismissListener?.onCancel()
                }
            })
            animatorSet.start()
            i++
        }
    }

    private fun resetTranslation() {
        dragOffset = 0f
        translationY = 0f
        dismissListener?.onDragProgress(0f)
    }

    /**
     * Trace: in a layout 1000 high, an original of 800x600 and deltaY 50 give deltas of 40 and 30;
     * the size shrinks only when the distance is positive, and the margins grow by half of each
     * delta plus the finger movement, which keeps the shrink centred.
     */
    private fun adjustChild(view: View?, deltaX: Float, deltaY: Float, actualHeight: Float) {
        if (view !is AppCompatImageView) {
            return
        }
        val layoutParams = view.layoutParams as MarginLayoutParams
        // A width or height of 0 or less is replaced by measured pixels so the subtraction below
        // works on real sizes.
        if (layoutParams.width <= 0) {
            layoutParams.width = view.width
        }
        if (layoutParams.height <= 0) {
            layoutParams.height = view.height
        }
        // Captured once, from the measured size of the first child that reaches this point.
        if (originalHeight <= 0) {
            originalHeight = view.height
            originalWidth = view.width
            originalLeftMargin = layoutParams.leftMargin
            originalTopMargin = layoutParams.topMargin
        }
        val totalHeight = height.toFloat()
        val deltaWidth = ((originalWidth * (deltaY / totalHeight)).toInt())
        val deltaHeight = ((originalHeight * (deltaY / totalHeight)).toInt())
        if (actualHeight > 0) {
            layoutParams.width -= deltaWidth
            layoutParams.height -= deltaHeight
        }
        val xDisplacement = deltaXToInt(deltaX)
        val yDisplacement = deltaYToInt(deltaY)
        layoutParams.leftMargin += (deltaWidth / 2) + xDisplacement
        layoutParams.topMargin += (deltaHeight / 2) + yDisplacement
        val topMargin = layoutParams.topMargin
        currentHeight = layoutParams.height
        currentWidth = layoutParams.width
        currentLeftMargin = layoutParams.leftMargin
        currentTopMargin = topMargin
        // Assigning the params again applies the new size and margins by requesting a layout.
        view.layoutParams = layoutParams
    }

    private fun deltaXToInt(deltaX: Float): Int = deltaX.toInt()

    private fun deltaYToInt(deltaY: Float): Int = deltaY.toInt()

    /**
     * What the handler returns decides whether this layout takes the gesture away from its
     * children.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        gestureHandler.onInterceptTouch(event)

    override fun onTouchEvent(event: MotionEvent): Boolean = gestureHandler.handleTouch(event)

    /**
     * Each frame applies only the difference from the current dragOffset, so the summed steps land
     * exactly on zero; the listener's onReset runs when the animation ends.
     */
    private fun animateResetPosition() {
        val animator = ValueAnimator.ofFloat(dragOffset, 0f)
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 500
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            applyVerticalDrag(value - dragOffset)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                dismissListener?.onReset()
            }
        })
        animator.start()
    }

    /**
     * Same stepping as the reset animation but toward minDragOffset, and the handler gets pending
     * action 11 when it finishes.
     */
    private fun animateDismiss() {
        val animator = ValueAnimator.ofFloat(dragOffset, minDragOffset)
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 500
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            applyVerticalDrag(value - dragOffset)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                gestureHandler.setPendingAction(11)
            }
        })
        animator.start()
    }
}
