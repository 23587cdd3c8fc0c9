package com.faceunity.fu_ui.widget.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.OverScroller

/**
 * Horizontal scroll container for camera mode chips.
 */
class ModeView(context: Context, attrs: AttributeSet) : HorizontalScrollView(context, attrs) {

    init {
        OverScroller(context)
    }

    // Fling velocity divided by 5 for a slower feel.
    override fun fling(velocityX: Int) {
        // Integer division truncates, so 5000 px/s becomes 1000 and 4 becomes 0.
        super.fling(velocityX / 5)
    }
}
