/*
 * A ScrollView that ignores touch unless setCanScroll(true) was called, and passes every scroll
 * change on to one listener. When scrolling is off, both touch handlers return false, so the
 * children get the touches. Scrolling set from code still goes through onScrollChanged.
 */
package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * The scroll view around the editor; it scrolls only when allowed (splicing strips), and tells a
 * listener of scroll changes.
 */
class EditorScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    fun interface OnScrollChangedListener {
        fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }

    private var canScroll = false
    private var scrollListener: OnScrollChangedListener? = null
    @JvmField
    var scrollHandler: Handler? = null

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    fun setOnScrollChangedListener(listener: OnScrollChangedListener?) {
        scrollListener = listener
    }

    /**
     * The && short-circuits, so with scrolling off the ScrollView's own handler never sees the
     * event.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = canScroll && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = canScroll && super.onTouchEvent(ev)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Called after the ScrollView's own handling, with the new offsets first and the old ones
        // after.
        scrollListener?.onScrollChanged(l, t, oldl, oldt)
    }
}
