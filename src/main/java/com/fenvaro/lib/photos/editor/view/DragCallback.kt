package com.fenvaro.lib.photos.editor.view

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import java.util.Collections

/**
 * Drag handling of the editor's lists. In the layer list (kind 1) a long press moves a layer up or
 * down; the history list (kind 0) does not move.
 */
class DragCallback(@JvmField val owner: Any, @JvmField val kind: Int) : ItemTouchHelper.Callback() {
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (kind == 1) makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) else 0

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val activity = owner as? PhotoEditorActivity ?: return false
        val layers = activity.layerManager?.layers ?: return false
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        if (from !in layers.indices || to !in layers.indices) {
            return false
        }
        Collections.swap(layers, from, to)
        recyclerView.adapter?.notifyItemMoved(from, to)
        activity.editorView?.invalidate()
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
