/*
 * Builds a panel with two horizontal lists: colours and kinds (none and blur). A colour pick
 * builds a "color" BackgroundItem and applies it. A kind pick either makes the background layer
 * see-through or applies a blur at BLUR_LEVEL. Every pick marks the editor as changed and clears
 * the other list's mark through updateSelection.
 */
package com.fenvaro.lib.photos.editor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.BackgroundAdapter
import adapters.ColorAdapter
import background.BackgroundItem
import background.BackgroundLoader
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R

/**
 * The canvas background: a colour, see-through, or the first photo blurred. A colour choice and
 * a kind choice exclude each other.
 */
class BackgroundFragment : Fragment() {
    /**
     * True after a colour pick, false after a kind pick.
     */
    var isColorSelected = false
    var colorAdapter: ColorAdapter? = null
    var backgroundAdapter: BackgroundAdapter? = null
    /**
     * -1 until a kind is picked; otherwise 0 for none and 1 for blur.
     */
    var selectedPosition = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast throws if the fragment is hosted by any other activity.
        val activity = requireActivity() as PhotoEditorActivity
        val panel = PanelViews.panel(requireContext(), getString(R.string.editor_tool_background)) { onBack() }
        val colors = RecyclerView(requireContext())
        colors.id = R.id.background_colors
        colors.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        colorAdapter = ColorAdapter(BackgroundLoader.COLORS) { position, color ->
            isColorSelected = true
            // Ids start at 1, so the first colour becomes item 1 and the third becomes item 3.
            val item = BackgroundItem(position + 1L, 1)
            item.category = "color"
            item.color = color
            activity.applyBackground(item)
            activity.hasChanged = true
            updateSelection(true)
        }
        colors.adapter = colorAdapter
        panel.addView(colors)
        val kinds = RecyclerView(requireContext())
        kinds.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        backgroundAdapter = BackgroundAdapter(listOf(getString(R.string.editor_background_none), getString(R.string.editor_background_blur))) { position ->
            selectedPosition = position
            isColorSelected = false
            // "None" only flags the layer as transparent and redraws it; with no background layer
            // nothing visible changes, but the editor is still marked as changed.
            if (position == 0) {
                activity.backgroundLayer?.let {
                    it.isTransparent = true
                    it.invalidate()
                }
            } else {
                activity.applyBlurBackground(BLUR_LEVEL)
            }
            activity.hasChanged = true
            updateSelection(false)
        }
        kinds.adapter = backgroundAdapter
        panel.addView(kinds)
        return panel
    }

    /** Leaves only the chosen list marked. */
    fun updateSelection(colorSelected: Boolean) {
        if (colorSelected) {
            // -1 leaves no item marked in that list.
            backgroundAdapter?.setSelectedPosition(-1)
        } else {
            colorAdapter?.setSelected(-1)
        }
    }

    /**
     * Once the fragment is detached, activity is null and back does nothing.
     */
    fun onBack() {
        (activity as? PhotoEditorActivity)?.hideFragment(this)
    }

    companion object {
        /**
         * Passed as-is to applyBlurBackground.
         */
        const val BLUR_LEVEL = 24
    }
}
