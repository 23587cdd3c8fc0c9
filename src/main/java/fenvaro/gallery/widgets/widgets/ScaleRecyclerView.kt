/*
 * A RecyclerView that turns pinch gestures into discrete zoom-in and zoom-out callbacks and keeps
 * pinches from scrolling the list or being taken by the parent. onTouch, registered on the view
 * itself, counts pointers and locks out the parent when a second finger lands. onTouchEvent feeds
 * events to a ScaleGestureDetector and passes them on to RecyclerView scrolling only when no pinch
 * is active. A zoom step fires when the accumulated scale crosses 1.4 or 0.7, at most once per 500
 * ms. Up or cancel resets the count and the lock, then releases the parent and re-enables
 * layout-manager scrolling.
 */
package fenvaro.gallery.widgets.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import fenvaro.gallery.widgets.media.MediaLayoutManager

class ScaleRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {

    var onScaleListener: ScaleListener? = null

    private val scaleDetector: ScaleGestureDetector

    /**
     * Counts the pointers currently down in this gesture, as updated by onTouch; two or more makes
     * onTouchEvent swallow events.
     */
    private var pointerCount = 0

    init {
        setOnTouchListener(this)

        (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false

        (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        scaleDetector = ScaleGestureDetector(context, this)
    }

    /**
     * Stops ancestors from intercepting and turns off MediaLayoutManager scrolling; scaleLocked
     * then keeps events away from RecyclerView until the gesture ends.
     */
    private fun disallowParentIntercept() {
        parent.requestDisallowInterceptTouchEvent(true)

        (layoutManager as? MediaLayoutManager)?.setScrollEnabled(false)

        scaleLocked = true
    }

    private fun allowParentIntercept() {
        parent.requestDisallowInterceptTouchEvent(false)

        (layoutManager as? MediaLayoutManager)?.setScrollEnabled(true)

    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        disallowParentIntercept()

        return when {

            // Returning false below the thresholds keeps the detector's reference span, so the
            // factor accumulates. Spans of 100, then 120, then 145 give factors of 1.2 and then
            // 1.45, which fires onZoomIn; returning true then resets the reference span to 145.
            detector.scaleFactor >= 1.4 -> {
                // Throttle repeated zoom steps during one gesture
                if (System.currentTimeMillis() - lastScaleTime > 500) {
                    lastScaleTime = System.currentTimeMillis()

                    onScaleListener?.onZoomIn()
                }


                true
            }

            // Uses the same throttle as zoom in and shares lastScaleTime with it, so a zoom out
            // within 500 ms of a zoom in is dropped.
            detector.scaleFactor <= 0.7 -> {
                if (System.currentTimeMillis() - lastScaleTime > 500) {
                    lastScaleTime = System.currentTimeMillis()

                    onScaleListener?.onZoomOut()
                }

                true
            }

            else -> {
                false
            }

        }

    }

    /**
     * Wall-clock time of the last zoom step that fired; the starting value of 0 lets the first
     * step through.
     */
    private var lastScaleTime = 0L

    /**
     * Change animations are enabled only for the length of the pinch and are turned off again in
     * onScaleEnd.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = true

        (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = true

        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false

        (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    /**
     * Set on the first scale step or on a second finger and cleared only by up or cancel, so
     * lifting back to one finger does not resume scrolling in the middle of a gesture.
     */
    private var scaleLocked = false

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event!!.action and MotionEvent.ACTION_MASK) {

            MotionEvent.ACTION_DOWN -> {
                // A fresh gesture starts the count at one and discards any count left from an
                // earlier gesture.
                pointerCount = 1

                return false
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                pointerCount++

                disallowParentIntercept()

                return true
            }

            MotionEvent.ACTION_POINTER_UP -> {
                pointerCount--

                return false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                pointerCount = 0

                scaleLocked = false

                // Posted so the parent is released after this up or cancel event finishes dispatching.
                post {
                    allowParentIntercept()
                }

                return false
            }

        }

        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)

        // The detector sees every event; RecyclerView scrolls only with one finger and no pinch
        // since the last up or cancel.
        return if (pointerCount >= 2 || scaleDetector.isInProgress || scaleLocked) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    interface ScaleListener {

        fun onZoomOut()

        fun onZoomIn()

    }


}
