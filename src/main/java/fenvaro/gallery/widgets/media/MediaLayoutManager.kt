/*
 * A grid layout manager whose vertical scrolling can be switched off with setScrollEnabled. It
 * also turns off predictive item animations and catches exceptions from the layout pass.
 */
package fenvaro.gallery.widgets.media

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MediaLayoutManager(context: Context, spanCount: Int)
    : GridLayoutManager(context, spanCount) {

    /**
     * When false, canScrollVertically() returns false instead of the GridLayoutManager result.
     */
    private var scrollEnabled = true

    fun setScrollEnabled(flag: Boolean) {
        scrollEnabled = flag
    }

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return if (!scrollEnabled) false else super.canScrollVertically()
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            // Any Exception from the grid layout is printed and not rethrown, so the pass simply
            // ends there.
            super.onLayoutChildren(recycler, state)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
}
