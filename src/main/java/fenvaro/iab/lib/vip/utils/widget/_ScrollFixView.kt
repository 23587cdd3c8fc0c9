package fenvaro.iab.lib.vip.utils.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class _ScrollFixView : ConstraintLayout {

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  private var scrollableHeight = 0
  private var parentHeight = 0
  private var scrollAttached = false

  /**
   * 动态设置可滚动高度。
   * 如果 items 数量超过 3 个，则可滚动 (itemCount - 2.5) 个 item 的距离；否则不做滚动。
   *
   * @param itemCount item 总数
   * @param itemHeight 单个 item 的固定高度（px）
   */
  fun updateScrollableHeight(itemCount: Int, itemHeight: Int) {
    // Example: 5 items of 100 px give (5 - 2.5) * 100 = 250 px of extra height. Three items or
    // fewer give 0. This does not request layout itself, so it takes effect on the next measure.
    scrollableHeight = if (itemCount > 3) {
      ((itemCount - 2.5f) * itemHeight).toInt()
    } else {
      0
    }
  }

  /**
   * 监听父布局高度变化，用于反向触发当前View重新执行 onMeasure()。
   *
   * @throws NullPointerException 当当前view没有parent时
   */
  private fun attachLayoutListener() {
    // The listener is added to the parent only once per view and is never removed.
    if (scrollAttached) return
    scrollAttached = true

    val parentView = parent as View
    parentView.addOnLayoutChangeListener { v, oldLeft, oldTop, oldRight, oldBottom, left, top, right, bottom ->
      if (v.height != parentHeight) {
        // Re-measure only when the parent's height differs from the one recorded in the last
        // onMeasure. This stops endless layout passes once the height is stable.
        requestLayout()
      }
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    attachLayoutListener()
    // The incoming height spec is ignored. Height always comes from the parent's measured height,
    // so a parent must exist and be measured first.
    val parentHeight = (parent as View).measuredHeight
    this.parentHeight = parentHeight
    val measuredHeightSpec = if (scrollableHeight > 0) {
      // 在父布局高度上加上可滚动高度，使内容可以滑动
      parentHeight + scrollableHeight
    } else {
      parentHeight
    }

    // EXACTLY forces the children to lay out against the parent height plus the scroll range, or
    // against the minimum height when that is more.
    val newHeightMeasureSpec =
      MeasureSpec.makeMeasureSpec(maxOf(measuredHeightSpec, minimumHeight), MeasureSpec.EXACTLY)
    Log.d("KuScrollFixView", "onMeasure: height=${MeasureSpec.getSize(newHeightMeasureSpec)}")
    super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
  }

}
