/*
 * Panel for a colour blend. It draws through the editor's shared EffectLayer, creating and
 * registering that layer on first use. updatePreview records the previewed item and calls
 * applyBlend, which sets the layer's colour from BLEND_COLORS and its opacity, then redraws.
 */
package com.fenvaro.lib.photos.editor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import controller.EditorController
import host.ChangeListener
import layers.EffectLayer

/**
 * Blends a colour wash over the picture at an opacity of 0 to 1. While previewing, the wash is
 * shown for the chosen item only until it is applied.
 */
class BlendFragment : Fragment() {
    /**
     * The opacity given to the layer, from 0 to 1.
     */
    var opacity = 0.5f
    var isPreviewing = false
    var currentItem: Int = -1
    var selectedIndex = -1
    var mode = 0
    var skipNotify = false
    var controller: EditorController? = null
    var changeListener: ChangeListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Null when the host activity is not an EditorController.
        controller = activity as? EditorController
        return PanelViews.panel(requireContext(), getString(R.string.editor_tool_blend)) { (activity as? PhotoEditorActivity)?.hideFragment(this) }
    }

    /**
     * Reuses the activity's layer, so repeated calls add only one layer; returns null without an
     * activity or editor, and applyBlend then does nothing.
     */
    private fun effectLayer(): EffectLayer? {
        val activity = activity as? PhotoEditorActivity ?: return null
        val existing = activity.effectLayer
        if (existing != null) {
            return existing
        }
        val editor = activity.editor ?: return null
        return EffectLayer(activity, editor).also {
            activity.effectLayer = it
            activity.layerManager?.addLayer(it)
        }
    }

    fun updatePreview(item: Int) {
        currentItem = item
        applyBlend()
    }

    fun applyBlend() {
        val layer = effectLayer() ?: return
        // The index is currentItem, else selectedIndex, else 0, taken modulo the three colours;
        // for example, item 4 gives 4 % 3 = 1, the second colour.
        layer.color = BLEND_COLORS[(if (currentItem >= 0) currentItem else if (selectedIndex >= 0) selectedIndex else 0) % BLEND_COLORS.size]
        layer.opacity = opacity
        layer.invalidate()
    }

    companion object {
        @JvmField
        val BLEND_COLORS = intArrayOf(0xFFFFC107.toInt(), 0xFF03A9F4.toInt(), 0xFFE91E63.toInt())
    }
}
