/*
 * Builds the freehand drawing panel for the current DrawLayer: one swatch per colour, plus an
 * eraser button when the arguments ask for one. Picking a colour changes only the layer's last
 * DrawElement. Done stops drawing, puts every element through setState(16) and hides the panel
 * through the activity.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import layers.DrawLayer

/**
 * Freehand drawing: the finger draws on the picture in the chosen colour while the panel is open.
 * With an eraser the strokes clear what is under them.
 */
class DrawFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity() as PhotoEditorActivity
        val panel = PanelViews.panel(requireContext(), getString(R.string.editor_tool_draw)) { done() }
        val row = PanelViews.row(requireContext(), panel)
        // The palette comes from TextFragment.COLORS, so drawing colours follow the text colours.
        for (color in TextFragment.COLORS) {
            row.addView(PanelViews.swatch(requireContext(), color) { setColor(color) })
        }
        if (arguments?.getBoolean("isContainEraser") == true) {
            row.addView(PanelViews.button(requireContext(), getString(R.string.editor_eraser)) { setColor(Color.TRANSPARENT) })
        }
        return panel
    }

    /**
     * Null when the fragment has no activity or the current layer is not a DrawLayer.
     */
    private fun layer(): DrawLayer? = (activity as? PhotoEditorActivity)?.layerManager?.currentLayer as? DrawLayer

    fun setColor(color: Int) {
        (layer()?.elements?.lastOrNull() as? draw.DrawElement)?.let {
            it.eraser = color == Color.TRANSPARENT
            it.color = color
        }
    }

    fun done() {
        val activity = requireActivity() as PhotoEditorActivity
        layer()?.let {
            it.isDrawing = false
            it.elements.forEach { element -> element.setState(16) }
        }
        activity.hideFragment(this)
    }
}
