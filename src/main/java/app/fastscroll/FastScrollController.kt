/*
 * Links a FastScrollBar to a RecyclerView. When the user drags the list, it shows the bar if the
 * content overflows. About a second after both touching and scrolling stop, it slides the bar out.
 * Drags on the bar's thumb become scrollToPosition jumps. The flags isTouched and isScrolling are
 * shared between the list listener, the thumb listener and delayed hide runnables on the
 * main-thread handler. ACTION_DOWN records the anchors that ACTION_MOVE reads, so a move is only
 * meaningful after a down. Nothing reacts until attachListeners is called.
 */
package app.fastscroll

import org.greenrobot.eventbus.EventBus
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import fenvaro.gallery.widgets.media.MediaLayoutManager
import fenvaro.gallery.widgets.widgets.FastScrollBar
import events.FastScrollTouchEvent
import events.NavigationLockEvent
import kotlin.math.abs
import gallery.util.PermissionDialogKt.isRtlLocale

class FastScrollController(
    private val scrollBar: FastScrollBar,
    private val recyclerView: RecyclerView,
    private val lifecycle: Lifecycle,
    private val callback: ScrollCallback
) {

    /**
     * In this class canShowScrollBar only decides whether labels appear on touch down.
     */
    interface ScrollCallback {
        fun onTopReached()
        fun onTopLeft()
        fun canShowScrollBar(): Boolean
    }

    private var touchStartY = 0f
    /**
     * Last visible position minus spanCount at touch down; this is the base for downward thumb
     * drags.
     */
    private var startScrollOffset = 0
    private var startFirstPosition = 0
    private var isTouched = false
    private var isScrolling = false
    /**
     * Stays -1 until the first move, and that first move does not scroll.
     */
    private var lastPosition = -1
    /**
     * Every path that schedules a hide first clears this handler, so at most one delayed hide is
     * pending.
     */
    private val handler = Handler(Looper.getMainLooper())
    var savedPosition = 0

    private fun hideScrollBar() {
        // When not resumed, the bar is hidden at once with no animation.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED).not()) {
            scrollBar.visibility = View.GONE
            return
        }
        // Slide the bar out past its edge (the other way for RTL) before hiding it
        var targetX = scrollBar.width.toFloat()
        // For example, a 40 px wide bar animates to 40, or to -40 under an RTL locale.
        scrollBar.context?.takeIf { isRtlLocale(it) }?.let {
            targetX *= -1
        }
        ValueAnimator.ofFloat(0f, targetX).apply {
            addUpdateListener {
                // While the list is being dragged, frames are ignored, so the bar keeps its last
                // translation and is not set to GONE.
                if (!isScrolling) {
                    (animatedValue as Float).let { value ->
                        scrollBar.translationX = value
                        // Only the final frame equals targetX; translation is reset so the next
                        // show starts in place.
                        if (value == targetX) {
                            scrollBar.visibility = View.GONE
                            scrollBar.translationX = 0f
                        }
                    }
                }
            }
            duration = 500
        }.start()
    }

    fun attachListeners() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        isScrolling = true
                        recyclerView.layoutManager?.takeIf { it is LinearLayoutManager }?.let {
                            val mLayoutManager = it as LinearLayoutManager
                            val last = mLayoutManager.findLastCompletelyVisibleItemPosition()
                            val first = mLayoutManager.findFirstVisibleItemPosition()
                            // The bar appears only when some items are off screen. With 10 items,
                            // last fully visible 9 and first 0, it stays hidden.
                            if (last < ((this@FastScrollController.recyclerView.adapter)!!.itemCount - 1) || first > 0) {
                                if (scrollBar.visibility != View.VISIBLE)
                                    scrollBar.visibility = View.VISIBLE
                                scrollBar.translationX = 0f
                            }
                        }
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        isScrolling = false
                        if (!isTouched) {
                            handler.removeCallbacksAndMessages(null)
                            // The flags are checked again after 1000 ms, so a touch or drag in
                            // between keeps the bar.
                            handler.postDelayed({
                                if (!isTouched && !isScrolling) {
                                    hideScrollBar()
                                }
                            }, 1000)
                        }
                        recyclerView.layoutManager?.takeIf { it is LinearLayoutManager }?.let {
                            // Reports leaving the top whenever the first visible item is past
                            // position 0, otherwise reaching it.
                            if ((it as LinearLayoutManager).findFirstVisibleItemPosition() > 0)
                                callback.onTopLeft()
                            else callback.onTopReached()
                        }
                    }

                    else -> {
                        //do nothing
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollBar.updateScrollBar()
            }
        })
        scrollBar.scrollbar.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent?): Boolean {
                // The list's layout manager must be a MediaLayoutManager, or this cast throws
                // ClassCastException.
                val layoutManager = recyclerView.layoutManager as MediaLayoutManager
                event?.apply {
                    when (actionMasked) {
                        MotionEvent.ACTION_MOVE -> {
                            isTouched = true
                            // Map the drag distance to an adapter position
                            val posInPercent = (rawY - touchStartY) / scrollBar.height
                            val itemCount = (recyclerView.adapter)!!.itemCount
                            val shift = (itemCount * posInPercent).toInt()
                            var position =
                                (if (shift > 0) startScrollOffset
                                else startFirstPosition) + shift
                            // Clamped to the range 0 through itemCount - 1.
                            if (position < 0) position = 0
                            if (position >= itemCount) position = itemCount - 1
                            // On the first move, or when the position is unchanged, image requests
                            // are resumed instead of scrolling.
                            if (lastPosition < 0 || lastPosition == position) {
                                Glide.with(view.context).resumeRequests()
                            } else recyclerView.scrollToPosition(position).also {
                                abs(position - lastPosition)
                                savedPosition
                                // Moving down to a non-zero position reports that the top was
                                // left.
                                if (position != 0 && lastPosition < position) {
                                    callback.onTopLeft()
                                }
                            }
                            lastPosition = position
                        }

                        MotionEvent.ACTION_DOWN -> {
                            // Cancels any pending hide so the bar stays up while the thumb is
                            // held.
                            handler.removeCallbacksAndMessages(null)
                            EventBus.getDefault().post(FastScrollTouchEvent())
                            if(callback.canShowScrollBar())scrollBar.showLabels()
                            EventBus.getDefault().post(NavigationLockEvent(false))
                            isTouched = true
                            touchStartY = rawY
                            startScrollOffset = layoutManager.findLastVisibleItemPosition() - layoutManager.spanCount
                            startFirstPosition = layoutManager.findFirstVisibleItemPosition()
                        }

                        else -> {
                            isTouched = false
                            scrollBar.hideLabels()
                            EventBus.getDefault().post(NavigationLockEvent(true))
                            handler.removeCallbacksAndMessages(null)
                            handler.postDelayed({
                                if (!isTouched && !isScrolling) {
                                    hideScrollBar()
                                }
                            }, 1000)
                            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                                callback.onTopReached()
                            }
                        }
                    }
                } ?: return false
                return true
            }
        })
    }
}
