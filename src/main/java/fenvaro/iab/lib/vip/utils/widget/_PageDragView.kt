package fenvaro.iab.lib.vip.utils.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import vip.IdRes
import kotlin.math.abs

/**
 * The paywall's page. The plans, Continue, Restore and Help float over the scroll view as its
 * siblings, so a drag that starts on them is handed to the scroll view, which then moves the page.
 */
class _PageDragView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

  private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
  private var down: MotionEvent? = null
  private val scroll by lazy { findViewById<FrameLayout>(IdRes.scroll_view) }

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
      down?.recycle()
      down = MotionEvent.obtain(ev)
    }
    // A tap stays with the control under the finger; a vertical move past the touch slop is a drag.
    val start = down ?: return false
    return ev.actionMasked == MotionEvent.ACTION_MOVE && abs(ev.y - start.y) > touchSlop
  }

  override fun onTouchEvent(ev: MotionEvent): Boolean {
    // The scroll view starts the drag where the finger went down, as if it had been touched there.
    down?.let {
      down = null
      scroll.onTouchEvent(it)
      it.recycle()
    }
    return scroll.onTouchEvent(ev)
  }
}
