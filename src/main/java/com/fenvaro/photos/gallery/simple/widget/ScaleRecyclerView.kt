package com.fenvaro.photos.gallery.simple.widget

import tasks.TouchResetTask
import listeners.ScaleListener
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.appcompat.app.L_2
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenvaro.photos.gallery.simple.ui.media.MediaFragment
import com.fenvaro.photos.gallery.simple.ui.media.MediaLayoutManager

class ScaleRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle),
    ScaleGestureDetector.OnScaleGestureListener,
    View.OnTouchListener {
    private var pointerCount: Int
    private val scaleDetector: ScaleGestureDetector
    var onScaleListener: ScaleListener? = null
    private var lastScaleTime: Long

    private var scaling: Boolean
    /**
     * After a second finger or a pinch, the parent can no longer take the gesture and the grid
     * stops scrolling. scaling stays true until ACTION_UP or ACTION_CANCEL.
     */
    private fun disallowParentIntercept() {
        parent.requestDisallowInterceptTouchEvent(true)
        if (layoutManager is MediaLayoutManager) {
            (layoutManager as MediaLayoutManager).scrollEnabled = false
        }
        scaling = true
    }

    // Pinching out lowers the span count, pinching in raises it; at most one change per 500 ms
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        disallowParentIntercept()
        // A factor of 1.4 or more is a pinch-out and 0.7 or less a pinch-in. Returning false in
        // between lets the detector keep growing the factor from the last consumed event.
        if (detector.scaleFactor >= 1.4) {
            if (System.currentTimeMillis() - lastScaleTime > 500) {
                lastScaleTime = System.currentTimeMillis()
                onScaleListener?.apply {
                    val fragment = (this as L_2).v as MediaFragment
                    val lm = fragment.gridLayoutManager
                    // Without a grid layout manager the span falls back to 0, so this asks for -1
                    // (and +1 below).
                    fragment.changeSpanCount((lm?.spanCount ?: 0) - 1)
                }
            }
            // Returning true inside the 500 ms window still consumes the scale, so the next factor
            // is measured from here.
            return true
        }
        if (detector.scaleFactor <= 0.7) {
            if (System.currentTimeMillis() - lastScaleTime > 500) {
                lastScaleTime = System.currentTimeMillis()
                onScaleListener?.apply {
                    val fragment = (this as L_2).v as MediaFragment
                    val lm = fragment.gridLayoutManager
                    fragment.changeSpanCount((lm?.spanCount ?: 0) + 1)
                }
            }
            return true
        }
        return false
    }

    // Change animations are only enabled while a pinch is in progress
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        val itemAnimator = this.itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = true
        }
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = true
        }
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        val itemAnimator = this.itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
    }

    // Tracks how many pointers are down so multi-touch gestures are not handled as scrolls
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action!! and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> pointerCount = 1
            MotionEvent.ACTION_POINTER_DOWN -> {
                pointerCount++
                disallowParentIntercept()
                return true
            }
            MotionEvent.ACTION_POINTER_UP -> pointerCount--
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Only ACTION_UP or ACTION_CANCEL clears the pointer count and the scaling flag, so
                // scrolling stays blocked until the last finger lifts or the gesture is cancelled.
                pointerCount = UNSET_POINTER
                scaling = false
                post(TouchResetTask(this, 9))
            }
        }
        return false
    }

    public override fun onTouchEvent(e: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(e)
        // The detector always sees the event first. RecyclerView scrolls only with fewer than two
        // pointers and no pinch in progress or earlier in this gesture.
        return if (pointerCount < 2 && !scaleDetector.isInProgress && !scaling) {
            super.onTouchEvent(e)
        } else true
    }

    init {
        pointerCount = Companion.UNSET_POINTER
        scaling = false
        lastScaleTime = 0
        setOnTouchListener(this)
        val itemAnimator = this.itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        scaleDetector = ScaleGestureDetector(context, this)
    }

    companion object {
        const val UNSET_POINTER = 0
    }
}
