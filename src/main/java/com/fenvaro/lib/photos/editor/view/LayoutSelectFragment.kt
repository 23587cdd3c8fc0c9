/*
 * Lists LayoutViewModel's templates for the editor's mode and photo count as buttons. A tap stores
 * the index in layoutPosition, marks the picture changed and hands the whole list, with a mode
 * number, to a new LayoutObserver. Done hides the layout container, clears layoutPanelShown and
 * removes the fragment.
 */
package com.fenvaro.lib.photos.editor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import controller.EditorType
import host.LayoutObserver
import viewmodel.LayoutViewModel

/**
 * The layouts offered for the photos; a tap puts the photos in that layout. The panel slides in
 * and out (toggleVisibility).
 */
class LayoutSelectFragment : Fragment() {
    /** The panel tab that is open: 0 layouts. */
    var selectedTab = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity() as PhotoEditorActivity
        val panel = PanelViews.panel(requireContext(), getString(R.string.editor_tool_layout)) {
            activity.layoutContainer.visibility = View.GONE
            activity.layoutPanelShown = false
            activity.removeFragment(this)
        }
        val row = PanelViews.row(requireContext(), panel)
        // Bundle.getInt gives 0 for a missing key, so imageUris is used only when there are no
        // arguments at all.
        val count = arguments?.getInt("imageSize") ?: activity.imageUris?.size ?: 0
        val model = ViewModelProvider(activity)[LayoutViewModel::class.java]
        // Each mode has its own number for LayoutObserver. Any mode not named here, None included,
        // loads the collage layouts.
        val (layouts, kind) = when (activity.editorType) {
            EditorType.Free -> model.loadFreeLayouts(count) to 4
            EditorType.Poster -> model.loadPosterLayouts(count, arguments?.getBoolean("key_is_domestic") == true) to 1
            EditorType.Splicing -> model.loadSplicingLayouts(count) to 2
            else -> model.loadCollageLayouts(count) to 3
        }
        // Buttons come from the list's value at creation time. While that value is null no buttons
        // are made, and later values add none.
        for ((index, template) in (layouts.value ?: emptyList()).withIndex()) {
            row.addView(PanelViews.button(requireContext(), template.name) {
                // layoutPosition is set before the observer runs, so the tapped index is already
                // in place.
                activity.layoutPosition = index
                activity.hasChanged = true
                LayoutObserver(activity, kind).onChanged(layouts.value!!)
            })
        }
        return panel
    }

    /**
     * Fades the panel's view in or out over duration milliseconds and sets its visibility only
     * when the fade ends. Without a view it does nothing.
     */
    fun toggleVisibility(duration: Int, show: Boolean) {
        val panel = view ?: return
        panel.animate().alpha(if (show) 1f else 0f).setDuration(duration.toLong())
            .withEndAction { panel.visibility = if (show) View.VISIBLE else View.GONE }.start()
    }
}
