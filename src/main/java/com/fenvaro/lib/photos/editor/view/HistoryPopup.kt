/*
 * Holds the history menu's state. items copies the activity's history entries, and selectedIndex
 * marks the current one. loadEntries refreshes both from the PhotoEditorActivity in context and
 * notifies adapter. Taps on rows and on this click listener both go out through onItemSelected.
 */
package com.fenvaro.lib.photos.editor.view

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import editing.LayerManager
import history.HistoryEntry
import popup.HistoryAdapter

/**
 * The history menu of single-photo editing: the photo on top, then the steps. A tap on a step
 * goes back to it; a tap on the photo goes back to the start.
 */
class HistoryPopup : PopupWindow(), View.OnClickListener, HistoryAdapter.OnItemClickListener {
    @JvmField var items: ArrayList<HistoryEntry> = ArrayList()
    @JvmField var selectedIndex = 0
    @JvmField var firstVisible = 0
    @JvmField var lastVisible = 0
    @JvmField var isLoaded = false
    @JvmField var isLoading = false
    @JvmField var layerManager: LayerManager? = null
    @JvmField var context: Context? = null
    @JvmField var rootView: View? = null
    @JvmField var headerLayout: LinearLayoutCompat? = null
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var previewImage: AppCompatImageView? = null
    @JvmField var titleText: AppCompatTextView? = null
    @JvmField var iconImage: AppCompatImageView? = null
    @JvmField var adapter: HistoryAdapter? = null
    @JvmField var onItemSelected: ((Int) -> Unit)? = null

    fun loadEntries() {
        // When context is no PhotoEditorActivity, or it has no history, the list is left empty.
        val history = (context as? PhotoEditorActivity)?.history
        items.clear()
        if (history != null) {
            items.addAll(history.allEntries)
            // The index is one below history.position: position 3 marks the third entry, index 2.
            // Position 0 gives -1, which matches no row.
            selectedIndex = history.position - 1
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        // Any click sent to this listener reports index 0. Unlike a row tap, it leaves
        // selectedIndex unchanged.
        onItemSelected?.invoke(0)
    }

    override fun onItemClick(position: Int) {
        // selectedIndex is set before the callback, so onItemSelected already sees the new value.
        selectedIndex = position
        onItemSelected?.invoke(position)
    }
}
