package fenvaro.gallery.selector.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost : FrameLayout {
    private var initialX = 0f
    private var initialY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Handles intercepted touch events and arbitrates between this view and its parent.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        updateParentIntercept(e)
        return super.onInterceptTouchEvent(e)
    }

    /** Determines whether the nested scrolling view can scroll in the given orientation/direction. */
    fun canScrollInOrientation(
        orientation: Int,
        delta: Float
    ): Boolean {
        // A negative delta checks the positive direction, and a delta of 0 gives direction 0.
        // Orientation 0 is horizontal and 1 is vertical, as in ViewPager2; any other value throws.
        // With no child, the result is false.
        val direction = -sign(delta).toInt()
        return when (orientation) {
            0 -> getChild()?.canScrollHorizontally(direction) ?: false
            1 -> getChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    /** Returns the first child of the host that will handle scrolling. */
    private fun getChild(): View? = if (this.childCount > 0) this.getChildAt(0) else null

    /** Walks up the view hierarchy to find the containing ViewPager2 if present. */
    private fun getParentViewPager(): ViewPager2? {
        // This starts at the parent and returns null when no ancestor is a ViewPager2.
        var v: View? = parent as? View
        while (v != null && v !is ViewPager2) {
            v = v.parent as? View
        }
        return v as? ViewPager2
    }

    /**
     * Helper function to update parent intercept based on event action.
     */
    private fun updateParentIntercept(e: MotionEvent) {
        getParentViewPager()?.let { parentViewPager ->
            val orientation = parentViewPager.orientation
            // When the child cannot scroll either way, the parent's interception is left
            // untouched.
            if (canScrollInOrientation(orientation, -1f) || canScrollInOrientation(
                    orientation,
                    1f
                )
            ) {
                // Act on the type of touch event action.
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Record initial touch position.
                        initialX = e.x
                        initialY = e.y
                        // Disallow the parent to intercept touch events.
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Calculate intercept based on the new position.
                        val dx = e.x - initialX
                        val dy = e.y - initialY

                        // Determine if the current orientation is horizontal.
                        val isHorizontalOrientation =
                            orientation == ViewPager2.ORIENTATION_HORIZONTAL
                        // Movement along the pager axis counts half, so it must exceed twice the
                        // touch slop and be more than double the cross-axis movement. For a
                        // horizontal pager, dx 40 and dy 30 give 20 against 30, so the parent may
                        // intercept.
                        val scaleFactorX = if (isHorizontalOrientation) 0.5f else 1f
                        val scaleFactorY = if (isHorizontalOrientation) 1f else 0.5f

                        // Get deltaX and deltaY considering the scaling factors.
                        val deltaX = abs(dx) * scaleFactorX
                        val deltaY = abs(dy) * scaleFactorY

                        // Check if a scroll event should be triggered by comparing the delta with touchSlop.
                        if (deltaX > touchSlop || deltaY > touchSlop) {

                            // Check if the gesture runs across the pager's orientation.
                            if (isHorizontalOrientation == (deltaY > deltaX)) {
                                // Allow the parent ViewPager to intercept the touch event.
                                parent.requestDisallowInterceptTouchEvent(false)
                            } else {
                                // Disallow the parent from intercepting touch events if the child can scroll in the given direction.
                                parent.requestDisallowInterceptTouchEvent(
                                    canScrollInOrientation(
                                        orientation,
                                        if (isHorizontalOrientation) dx else dy
                                    )
                                )
                            }
                        }

                    }
                }
            }
        }
    }
}
