package com.fenvaro.photos.gallery.simple.ui.media

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MediaLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    var scrollEnabled = false

    // Scrolling is only allowed while scrollEnabled is set
    override fun canScrollVertically(): Boolean {
        // This override does no layout work of its own.
        if (!scrollEnabled) return false
        return super.canScrollVertically()
    }

    // Exceptions thrown during layout are logged instead of crashing
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
