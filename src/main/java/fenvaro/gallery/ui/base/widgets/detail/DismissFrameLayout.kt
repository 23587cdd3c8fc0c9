/*
 * Lets detail content be dragged away, with every touch handed to a TouchGestureHandler that calls
 * back into the listener built in init. A drag shrinks and shifts each AppCompatImageView child
 * and reports progress as distance over layout height. A vertical offset instead translates the
 * whole layout by half the accumulated amount, clamped below by the listener's minimum. On release
 * the offset animates to that minimum or back to 0. A finished swipe ends either in onDismiss or
 * in an animated restore of the image's size and margins.
 */
package fenvaro.gallery.ui.base.widgets.detail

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
import fenvaro.gallery.selector.widget.TouchGestureHandler

class DismissFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Mixes queries the gesture code asks (isDragAllowed, isMoveAllowed, getMinOffset,
     * shouldDismissOnRelease) with events it reports. With no listener set, the answers cached
     * from the last query stay in use.
     */
    interface DismissListener {
        fun onDragProgress(progress: Float)
        fun onDragScaleChanged(scale: Float)
        fun onDismiss()
        fun onCancel()
        fun onRestored()
        fun getMinOffset(): Float
        fun shouldDismissOnRelease(): Boolean
        fun isDragAllowed(): Boolean
        fun isMoveAllowed(): Boolean
    }

    /**
     * Accumulated vertical offset. It stays at 0 or between minOffset and 0, and translationY
     * follows as half of it.
     */
    private var dragOffset = 0f
    /**
     * Size and margins of an image child as first seen during a drag; animateRestoreSize animates
     * back to these.
     */
    private var originalHeight = 0
    private var originalWidth = 0
    private var originalLeftMargin = 0
    private var originalTopMargin = 0
    /**
     * Last size and margins applied by scaleChildView. With several image children, these hold the
     * values of the last one processed.
     */
    private var currentHeight = 0
    private var currentWidth = 0
    private var currentLeftMargin = 0
    private var currentTopMargin = 0
    /**
     * Lower bound for dragOffset, fetched from the listener only in onVerticalDrag. While it is 0,
     * every negative move is clamped to 0 and the offset resets.
     */
    private var minOffset = 0f
    private var moveEnabled = true
    private var dragAllowed = false
    private var dragProgress = 0f
    private var dismissListener: DismissListener? = null
    private val gestureDetector: TouchGestureHandler


    init {
        gestureDetector = TouchGestureHandler(context, object : TouchGestureHandler.Listener {
            // Refreshes the cached answer when a listener exists; otherwise returns the last one,
            // which is false at start.
            override fun canDismiss(): Boolean {
                val listener = dismissListener
                if (listener != null) {
                    dragAllowed = listener.isDragAllowed()
                }
                return dragAllowed
            }

            override fun onDragWithOffset(deltaX: Float, deltaY: Float, distanceY: Float) {
                val listener = dismissListener
                if (listener != null) {
                    moveEnabled = listener.isMoveAllowed()
                }
                if (moveEnabled) {
                    applyDrag(deltaX, deltaY, distanceY)
                }
            }

            override fun onDrag(x: Float, y: Float) {
            }

            override fun onScroll(offset: Float) {
                applyOffset(offset)
            }

            override fun onDismiss() {
                onDragEnd()
            }

            override fun onReset() {
                resetOffset()
                val listener = dismissListener
                if (listener != null) {
                    listener.onRestored()
                }
            }

            override fun onVerticalDrag(offset: Float) {
                val listener = dismissListener
                if (listener != null) {
                    minOffset = listener.getMinOffset()
                }
                applyOffset(offset)
            }

            override fun onSwipeAction(state: Int, x: Float, y: Float) {
                if (dismissListener == null) {
                    return
                }
                // Only state 2 decides the outcome. A drag of at least a fifth of the layout
                // height (300 px of 1500) dismisses, and anything shorter animates the image back.
                if (state != 2) {
                    return
                }
                if (dragProgress >= 0.2f) {
                    dismissListener!!.onDismiss()
                } else {
                    animateRestoreSize()
                }
            }

        })
    }

    fun setDismissListener(dismissListener: DismissListener?) {
        this.dismissListener = dismissListener
    }

    fun applyDrag(deltaX: Float, deltaY: Float, distanceY: Float) {
        val childCount = this.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                scaleChildView(getChildAt(i), deltaX, deltaY, distanceY)
            }
            // distanceY 300 on a 1500 px layout gives 0.2. Progress is not updated when there are
            // no children.
            val progress = distanceY / this.height.toFloat()
            dragProgress = progress
            val listener = dismissListener
            listener?.onDragProgress(progress)
        }
    }

    fun applyOffset(deltaY: Float) {
        moveByOffset(deltaY)
    }

    /**
     * If the listener asks to dismiss on release, the offset animates to minOffset. Otherwise it
     * animates back to 0 and the handler is reset.
     */
    fun onDragEnd() {
        if (dismissListener != null && dismissListener!!.shouldDismissOnRelease()) {
            animateDismissOffset()
        } else {
            cancelDismiss()
        }
    }

    fun cancelDismiss() {
        animateResetOffset()
        gestureDetector.reset()
    }

    fun isGestureIdle(): Boolean {
        return gestureDetector.state == 0
    }

    /**
     * 移动偏移量
     * @param deltaY
     */
    private fun moveByOffset(deltaY: Float) {
        // Example with minOffset -300 and dragOffset -280: deltaY -50 gives -330, so it is clamped
        // and deltaY becomes -20. dragOffset ends at -300, translationY moves by -10 and
        // onDragScaleChanged gets -450. A result of 0 or more resets everything instead, so the
        // layout only shifts upward.
        var deltaY = deltaY
        var newOffset = dragOffset + deltaY
        if (newOffset < minOffset) {
            deltaY = minOffset - dragOffset
            gestureDetector.setPendingAction(11)
            newOffset = minOffset
        } else {
            gestureDetector.setPendingAction(13)
        }
        if (newOffset >= 0) {
            resetOffset()
            gestureDetector.setPendingAction(12)
        } else {
            dragOffset += deltaY
            val elasticOffset = deltaY / 2
            this.translationY += elasticOffset.toFloat()
            val listener = dismissListener
            listener?.onDragScaleChanged(newOffset * 1.5f)
        }
    }

    private fun resetOffset() {
        dragOffset = 0f
        this.translationY = 0f
        val listener = dismissListener
        listener?.onDragScaleChanged(0f)
    }

    private fun scaleChildView(view: View?, deltaX: Float, deltaY: Float, distanceY: Float) {
        if (view !is AppCompatImageView) {
            return
        }
        val params = view.layoutParams as MarginLayoutParams
        // Non-positive widths and heights (match_parent, wrap_content) are replaced by the
        // measured size, so the subtractions below work on pixels.
        if (params.width <= 0) {
            params.width = view.width
        }
        if (params.height <= 0) {
            params.height = view.height
        }
        // Originals are captured only on the first call, while originalHeight is still 0, and
        // later drags reuse them.
        if (originalHeight <= 0) {
            originalHeight = view.height
            originalWidth = view.width
            originalLeftMargin = params.leftMargin
            originalTopMargin = params.topMargin
        }
        // Example: layout height 2000, image 1000x800 and deltaY 40 give scale 0.02, so 20 px of
        // width and 16 of height. With distanceY above 0 the image shrinks by that much. Its
        // margins grow by the delta plus half the shrink (left deltaX+10, top 40+8), so its centre
        // moves only by the delta.
        val scale = deltaY / this.height.toFloat()
        val width = (originalWidth * scale).toInt()
        val height = (originalHeight * scale).toInt()
        if (distanceY > 0f) {
            params.width -= width
            params.height -= height
        }
        params.leftMargin += deltaXToInt(deltaX) + width / 2
        params.topMargin += deltaYToInt(deltaY) + height / 2
        currentHeight = params.height
        currentWidth = params.width
        currentLeftMargin = params.leftMargin
        currentTopMargin = params.topMargin
        view.layoutParams = params
    }

    fun deltaXToInt(delta: Float): Int {
        return delta.toInt()
    }

    fun deltaYToInt(delta: Float): Int {
        return delta.toInt()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return gestureDetector.onInterceptTouch(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.handleTouch(event)
    }

    private fun animateResetOffset() {
        // Each frame passes the gap between the animated value and the current dragOffset to
        // moveByOffset, so the offset follows the animation under the same clamping. Reaching 0
        // triggers resetOffset.
        val valueAnimator = ValueAnimator.ofFloat(dragOffset, 0f)
        valueAnimator.interpolator = DecelerateInterpolator()
        valueAnimator.duration = 500
        valueAnimator.addUpdateListener { animation ->
            moveByOffset(animation.animatedValue as Float - dragOffset)
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                val listener = dismissListener
                listener?.onRestored()
            }
        })
        valueAnimator.start()
    }

    private fun animateDismissOffset() {
        val valueAnimator = ValueAnimator.ofFloat(dragOffset, minOffset)
        valueAnimator.interpolator = DecelerateInterpolator()
        valueAnimator.duration = 500
        valueAnimator.addUpdateListener { animation ->
            moveByOffset(animation.animatedValue as Float - dragOffset)
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // At the end the handler gets the same pending action code that moveByOffset sets
                // when it clamps at minOffset.
                gestureDetector.setPendingAction(11)
            }
        })
        valueAnimator.start()
    }


    private fun animateRestoreSize() {
        val childCount = this.childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val params = child.layoutParams as MarginLayoutParams
            // A child is skipped unless a drag has recorded both its original and current sizes,
            // so nothing animates before the first scaleChildView call.
            if (originalWidth <= 0 || originalHeight <= 0 || currentWidth <= 0 || currentHeight <= 0 ||
                child !is AppCompatImageView
            ) {
                continue
            }
            val widthAnimator = ValueAnimator.ofInt(currentWidth, originalWidth)
            widthAnimator.interpolator = DecelerateInterpolator()
            widthAnimator.addUpdateListener {
                params.width = it.animatedValue as Int
                child.layoutParams = params
            }
            val heightAnimator = ValueAnimator.ofInt(currentHeight, originalHeight)
            heightAnimator.interpolator = DecelerateInterpolator()
            heightAnimator.addUpdateListener {
                params.height = it.animatedValue as Int
                child.layoutParams = params
            }
            val leftAnimator = ValueAnimator.ofInt(currentLeftMargin, originalLeftMargin)
            leftAnimator.interpolator = DecelerateInterpolator()
            leftAnimator.addUpdateListener {
                params.leftMargin = it.animatedValue as Int
                child.layoutParams = params
            }
            val topAnimator = ValueAnimator.ofInt(currentTopMargin, originalTopMargin)
            topAnimator.interpolator = DecelerateInterpolator()
            topAnimator.addUpdateListener {
                params.topMargin = it.animatedValue as Int
                child.layoutParams = params
            }
            // Progress is also animated back to 0, so the listener receives onDragProgress values
            // down to 0.
            val scaleAnimator = ValueAnimator.ofFloat(dragProgress, 0f)
            scaleAnimator.interpolator = DecelerateInterpolator()
            scaleAnimator.addUpdateListener {
                val value = it.animatedValue as Float
                dismissListener?.onDragProgress(value)
            }
            val animatorSet = AnimatorSet()
            animatorSet.duration = 500
            animatorSet.playTogether(
                widthAnimator,
                heightAnimator,
                leftAnimator,
                topAnimator,
                scaleAnimator
            )
            // onCancel fires once for each animated image child, after its five animators finish
            // their 500 ms.
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dismissListener?.onCancel()
                }
            })
            animatorSet.start()
        }
    }
}
