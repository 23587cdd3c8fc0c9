/*
 * Applies pinch zoom and one-finger panning to the layout's first child by setting that child's
 * scale and translation, not by moving the layout itself. Nothing happens until
 * setCanOperate(true). After that, multi-touch is taken from the children, and every event reaches
 * the scale detector. Zoom is held between 1 and 5, panning works only while zoomed in, and reset
 * returns the child to scale 1 with no offset.
 */
package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout

/**
 * Lets the user pinch to zoom and drag the single photo, when allowed. reset puts the photo back.
 */
class EditorGestureFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var canOperate = false
    /** True while a pinch or drag is going on. */
    var isOperating = false
        private set
    private var zoom = 1f
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Each scale factor multiplies the running zoom, which is then clamped: at zoom 4.5, a
            // factor of 1.2 gives 5, not 5.4.
            zoom = (zoom * detector.scaleFactor).coerceIn(1f, 5f)
            getChildAt(0)?.let {
                it.scaleX = zoom
                it.scaleY = zoom
            }
            return true
        }
    })

    fun setCanOperate(canOperate: Boolean) {
        this.canOperate = canOperate
    }

    fun reset() {
        isOperating = false
        zoom = 1f
        getChildAt(0)?.let {
            it.scaleX = 1f
            it.scaleY = 1f
            it.translationX = 0f
            it.translationY = 0f
        }
    }

    /**
     * Single touches still reach the children; only a second finger makes this layout take the
     * gesture.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = canOperate && ev.pointerCount > 1

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!canOperate) {
            return false
        }
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Set on the first move, so a tap without movement never marks the layout as
                // operating.
                isOperating = true
                // At zoom 1 a drag leaves the photo in place. With two pointers, the scale
                // detector handles the gesture instead of panning.
                if (zoom > 1f && event.pointerCount == 1) {
                    getChildAt(0)?.let {
                        it.translationX += event.x - lastX
                        it.translationY += event.y - lastY
                    }
                }
                // Updated even when nothing was panned, so the next move's delta starts from this
                // point and the photo doesn't jump.
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isOperating = false
        }
        // Claims the whole gesture, so the later moves and the up event arrive here.
        return true
    }
}
