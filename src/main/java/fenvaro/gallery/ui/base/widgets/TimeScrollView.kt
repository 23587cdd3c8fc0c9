/*
 * Scroll container that records each new vertical scroll position and its time, and reschedules an
 * idle check for 100 ms after the latest change, so the check waits until scrolling pauses. A
 * scroll listener installed in init through super receives these changes. The public setter is
 * overridden to discard any listener, so that internal one stays in place. Touch events set a
 * touching flag on down and move before they pass on to the normal scroll handling.
 */
package fenvaro.gallery.ui.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import app.dialog3.TimeScrollCallback

class TimeScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private var lastScrollY: Int = 0
    private var touching: Boolean = false
    private var lastScrollTime: Long = 0
    var mCallback: TimeScrollCallback?
        get() = null
        set(value) {}


    /**
     * Kept as one instance so removeCallbacks can find and drop the pending post before a new one
     * is queued.
     */
    private val idleCheckRunnable = Runnable {
        checkScrollIdle()
    }

    init {
        super.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { nestedScrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                onScrollChanged(nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY)
            })
    }

    private fun onScrollChanged(
        nestedScrollView: NestedScrollView,
        scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int
    ) {
        lastScrollY = scrollY
        lastScrollTime = System.currentTimeMillis()

        // Dropping the pending check first debounces it: scroll changes at 0, 40 and 90 ms leave
        // only one check, which runs at 190 ms.
        removeCallbacks(idleCheckRunnable)
        postDelayed(idleCheckRunnable, 100)
    }

    private fun checkScrollIdle() {
        if (lastScrollTime > 0) {
            System.currentTimeMillis()
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touching = true
            }

            MotionEvent.ACTION_MOVE -> {
                touching = true
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_UP -> {
                // The delayed check only reads the touch flag.
                postDelayed({
                    touching
                }, 1000)
            }
        }
        return super.onTouchEvent(ev)
    }

    override fun setOnScrollChangeListener(listener: View.OnScrollChangeListener?) {}
}
