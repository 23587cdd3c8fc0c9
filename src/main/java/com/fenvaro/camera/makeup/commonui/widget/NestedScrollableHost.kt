/*
 * A FrameLayout wrapper that decides, for each gesture, whether its first child or the nearest
 * ViewPager2 ancestor gets the touch stream. Each intercept pass calls handleTouchEvent. On
 * ACTION_DOWN it stores the start point and blocks ancestor interception. On ACTION_MOVE it
 * compares the distances travelled with the touch slop, then keeps or releases that block. The
 * host never intercepts itself; it only toggles the disallow flag, which the parent passes up
 * through its ancestors.
 */
package com.fenvaro.camera.makeup.commonui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.ORIENTATION_HORIZONTAL
import android.widget.FrameLayout
import kotlin.math.absoluteValue
import kotlin.math.sign

class NestedScrollableHost : FrameLayout {
    // 触摸时的初始X坐标
    private var initialX = 0f

    // 触摸时的初始Y坐标
    private var initialY = 0f

    // 触摸事件的最小距离阈值
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // 获取子视图
    private val child: View?
        get() = if (childCount > 0) getChildAt(0) else null

    /**
     * 检查子视图在给定方向上是否有滚动事件
     * @param orientation 滚动方向（水平或垂直）
     * @param delta 滚动偏移量
     * @return 是否有滚动事件
     */
    fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // A positive delta (finger moving right or down) asks whether the child can scroll toward
        // its start (direction -1), since content follows the finger.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            // 0 and 1 match ViewPager2's horizontal and vertical orientation constants; with no
            // child the answer is false.
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    // 获取父级 ViewPager
    private val parentViewPager: ViewPager2?
        get() {
            // Walks up the ancestors until one is a ViewPager2, and returns null if the chain ends
            // first.
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    /**
     * 处理触摸事件
     * @param e 触摸事件
     */
    fun handleTouchEvent(e: MotionEvent) {
        val parentViewPager = parentViewPager ?: return
        val orientation = parentViewPager.orientation
        // 如果子视图在方向上没有滚动事件，则不拦截触摸事件
        if (!canChildScroll(orientation, -1f) &&
            !canChildScroll(orientation, 1f)
        ) {
            return
        }
        // UP and CANCEL are not handled here.
        when (e.action) {
            // 触摸开始
            MotionEvent.ACTION_DOWN -> {
                initialX = e.x
                initialY = e.y
                // Blocked until the gesture's direction is known, so the pager cannot take the
                // first moves.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            // 触摸移动
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - initialX
                val dy = e.y - initialY
                val isVpHorizontal = orientation == ORIENTATION_HORIZONTAL

                // Halving the distance along the pager's axis makes cross-axis movement win ties.
                // Horizontal pager with dx 40, dy 10 and slop 16 gives scaledDx 20 and scaledDy
                // 10, so the slop is passed and the move counts as horizontal.
                val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
                val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f

                // If neither scaled distance exceeds the slop, nothing changes and the block set
                // on ACTION_DOWN stays.
                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    // A move mostly across the pager's axis releases the block. Along the axis,
                    // the child keeps the gesture only while it can still scroll that way; dx 40
                    // checks canScrollHorizontally(-1).
                    if (isVpHorizontal == (scaledDy > scaledDx)) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        if (canChildScroll(
                                orientation, if (isVpHorizontal) dx else dy
                            )
                        ) {
                            // 禁止父级视图拦截触摸事件
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
    }

    // 开始拦截触摸事件
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleTouchEvent(e)
        return super.onInterceptTouchEvent(e)
    }
}
