/*
 * A LinearLayoutManager that brings a target item toward the middle of the list. scrollToPosition
 * jumps with an offset of half the width minus centerOffset. smoothScrollToPosition picks a
 * scroller by useCenterScroller: the centering one aims the item's center at the box center
 * shifted back by offset, and the plain one snaps to the start.
 */
package com.fenvaro.camera.makeup.commonui.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/*
 * 精确定位到中间的布局管理器
 */
class CenterLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    var offset = 0
    var centerOffset = 0
    var useCenterScroller = true
    override fun scrollToPosition(position: Int) {
        // The offset places the item's start edge, not its center: with width 1080 and
        // centerOffset 60 the item starts 480px in, so centering an item needs centerOffset equal
        // to half its width.
        super.scrollToPositionWithOffset(position, width / 2 - centerOffset)
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val linearSmoothScroller: LinearSmoothScroller = if (useCenterScroller) {
            CenterSmoothScroller(recyclerView.context)
        } else {
            PlainSmoothScroller(recyclerView.context)
        }
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }

    private inner class PlainSmoothScroller(context: Context) :
        LinearSmoothScroller(context) {
        override fun getHorizontalSnapPreference(): Int {
            // -1 is SNAP_TO_START, so horizontally the target lines up with the list's start edge.
            return -1
        }
    }

    private inner class CenterSmoothScroller(context: Context) :
        LinearSmoothScroller(context) {
        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_ANY
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_ANY
        }

        /**
         * Both preferences are SNAP_TO_ANY, so the centered branch runs: box 0..1000, view
         * 100..200 and offset 40 give 500 - 40 - 150 = 310px.
         */
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int,
        ): Int {
            return if (snapPreference == SNAP_TO_START) {
                boxStart - viewStart
            } else {
                (boxStart + (boxEnd - boxStart) / 2) -
                        offset -
                        (viewStart + (viewEnd - viewStart) / 2)
            }
        }
    }
}
