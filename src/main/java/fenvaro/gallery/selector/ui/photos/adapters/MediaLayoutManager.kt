package fenvaro.gallery.selector.ui.photos.adapters

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid layout manager that swallows exceptions thrown while laying out its children and whose
 * vertical scrolling can be switched off.
 */
class MediaLayoutManager : GridLayoutManager {
    /**
     * When false, canScrollVertically() returns false without consulting super.
     */
    var isCanScrollVertically = true

    constructor(context: Context, spanCount: Int) : super(context, spanCount)

    override fun supportsPredictiveItemAnimations(): Boolean = false

    override fun canScrollVertically(): Boolean = isCanScrollVertically && super.canScrollVertically()

    /**
     * Any Exception from super.onLayoutChildren is printed and dropped, never rethrown; Errors are not caught.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
