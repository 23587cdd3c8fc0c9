package com.fenvaro.photos.gallery.simple.ui.media

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MediaLayoutManager(spanCount: Int) : GridLayoutManager(spanCount) {

    var scrollEnabled = false

    // Scrolling is only allowed while scrollEnabled is set
    override fun f(): Boolean {
        // This override does no layout work of its own.
        if (!scrollEnabled) return false
        return super.f()
    }

    // Exceptions thrown during layout are logged instead of crashing
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun H0(): Boolean {
        return false
    }
}
