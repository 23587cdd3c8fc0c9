/*
 * Keeps a chosen list item near the middle of the list, either by jumping there or by animating
 * there. A jump places the item's start edge at a pixel offset through scrollToPositionWithOffset.
 * A smooth scroll uses one of two inner LinearSmoothScroller subclasses, picked by useCenterSnap.
 * The centring scroller reads the outer offset field, so changes to either setting affect the next
 * scroll that starts.
 */
package com.faceunity.fu_ui.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 两个功能
 * 1. 列表中的Item居中
 * 2. 标签支持平滑滚动到中间
 *
 * @param context
 * @param orientation 布局方向
 * @param reverseLayout 是否是倒序
 */
class CenterLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    var offset = 0
    var centerOffset = 0

    var useCenterSnap = true

    /**
     * 滚动到指定位置
     */
    override fun scrollToPosition(position: Int) {
        // The item's start edge lands centerOffset pixels left of the middle. For example, width
        // 1080 and centerOffset 60 give 480, which centres an item 120 wide. This local value is
        // separate from the offset field, which only the smooth scroller reads.
        val offset = width / 2 - centerOffset
        scrollToPositionWithOffset(position, offset)
    }

    /**
     * 平滑滚动到指定位置
     */
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        // The choice is made each time a smooth scroll starts, so useCenterSnap can be flipped
        // between scrolls.
        val smoothScroller = if (useCenterSnap) {
            CenterSmoothScroller(recyclerView.context)
        } else {
            StartSnapSmoothScroller(recyclerView.context)
        }
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    /**
     * @See LinearSmoothScroller
     * @param viewStart 子View的开始位置
     * @param viewEnd 子View的结束位置
     * @param boxStart 容器的开始位置
     * @param boxEnd 容器的结束位置
     * @param snapPreference int
     * @return 滚动的距离
     */
    inner class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // With SNAP_TO_START the item's start edge is lined up with the container's start
            // instead of being centred.
            return if (snapPreference == SNAP_TO_START) {
                boxStart - viewStart // 滚动到容器的开始位置
            } else {
                // Example: a view spanning 100..300 has its centre at 200. With box 0..1080 and
                // offset 0, the result is 540 - 200 = 340, a positive shift toward the middle. A
                // nonzero offset moves the target that many pixels toward the start.
                val viewCenter = viewStart + (viewEnd - viewStart) / 2
                (boxStart + (boxEnd - boxStart) / 2 - offset) - viewCenter // 滚动到容器的中间位置
            }
        }
    }

    /**
     * @see 滚动到容器的开始位置
     */
    inner class StartSnapSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

}
