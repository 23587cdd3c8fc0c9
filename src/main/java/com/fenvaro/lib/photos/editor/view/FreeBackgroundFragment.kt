/*
 * Builds two horizontal lists for the free layout's background: colours from
 * BackgroundLoader.COLORS, and a list of kinds whose one entry blurs the first photo. A tap in
 * either list updates freeBackgroundLayer. It then clears the other list's selection through
 * updateSelection, so the two lists never both show a choice. isColorSelected tells which list
 * holds the current choice.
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
import background.BackgroundLoader
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R

/** The free layout's background: a colour, or its first photo blurred. */
class FreeBackgroundFragment : Fragment() {
    var isColorSelected = false
    var colorAdapter: ColorAdapter? = null
    var backgroundAdapter: BackgroundAdapter? = null
    /**
     * Position tapped in the kinds list; -1 until one is tapped.
     */
    var selectedPosition = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity() as PhotoEditorActivity
        val panel = PanelViews.panel(requireContext(), getString(R.string.editor_tool_background)) { activity.hideFragment(this) }
        val colors = RecyclerView(requireContext())
        colors.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        colorAdapter = ColorAdapter(BackgroundLoader.COLORS) { _, color ->
            isColorSelected = true
            // Without a free background layer the colour is still marked as chosen, but nothing is
            // redrawn.
            activity.freeBackgroundLayer?.let {
                it.isImage = false
                it.color = color
                it.invalidate()
            }
            updateSelection(true)
        }
        colors.adapter = colorAdapter
        panel.addView(colors)
        val kinds = RecyclerView(requireContext())
        kinds.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        backgroundAdapter = BackgroundAdapter(listOf(getString(R.string.editor_background_blur))) { position ->
            selectedPosition = position
            isColorSelected = false
            val layer = activity.freeBackgroundLayer
            val first = activity.imageUris?.firstOrNull()
            // The blur needs both the layer and a first photo. If either is missing, only the
            // selection state changes.
            if (layer != null && first != null) {
                // The blur and image flags are set before the task built from the first photo is
                // submitted.
                layer.setBlurMode(true)
                layer.isImage = true
                activity.submitTask(layer.createTask(first))
            }
            updateSelection(false)
        }
        kinds.adapter = backgroundAdapter
        panel.addView(kinds)
        return panel
    }

    /**
     * True clears the kinds list's selection and false clears the colour list's; either way the
     * cleared list is given -1.
     */
    fun updateSelection(colorSelected: Boolean) {
        if (colorSelected) {
            backgroundAdapter?.setSelectedPosition(-1)
        } else {
            colorAdapter?.setSelected(-1)
        }
    }
}
