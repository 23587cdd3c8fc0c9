package helpers

import android.view.View
import androidx.viewpager2.widget.ViewPager2

object ViewPagerHelper {
    /** Turns off the glow at the ends of the pager's inner list. */
    @JvmStatic
    fun disableOverScroll(viewPager: ViewPager2) {
        viewPager.getChildAt(0)?.overScrollMode = View.OVER_SCROLL_NEVER
    }
}
