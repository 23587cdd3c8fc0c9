/*
 * Builds the editor's tool bar as one scrolling row of word buttons. It holds eight photo tools
 * when the editor type is Single and five layout tools otherwise. A tap first marks its tool
 * through selectTab and then calls the activity method that opens that tool. tools holds the
 * buttons in row order, so selectTab and resetSelection recolour them by index.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import controller.EditorType

/**
 * The editor's tool bar. A single photo gets its photo tools; several photos get the layout
 * tools. Each tool opens its panel on the editor screen; the open tool is marked.
 */
class MainMenuFragment : Fragment() {
    private val tools = ArrayList<TextView>()
    /**
     * Index in tools of the marked tool, or -1 for none.
     */
    private var selected = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity() as PhotoEditorActivity
        val bar = LinearLayout(requireContext())
        bar.orientation = LinearLayout.VERTICAL
        bar.setBackgroundColor(PanelViews.PANEL_COLOR)
        val row = PanelViews.row(requireContext(), bar)
        // Only Single counts as one photo; every other type, None included, gets the layout tools.
        val single = activity.editorType == EditorType.Single
        val entries: List<Pair<Int, () -> Unit>> = if (single) {
            listOf(
                R.string.editor_tool_tone to { activity.showToneFragment() },
                R.string.editor_tool_crop to { activity.showCropFragment() },
                R.string.editor_tool_transform to { activity.showTransformFragment() },
                R.string.editor_tool_focus to { activity.showFocusFragment() },
                R.string.editor_tool_text to { PhotoEditorActivity.startAddText(activity) },
                R.string.editor_tool_sticker to { activity.showStickerGroup(null) },
                R.string.editor_tool_draw to { activity.showDrawFragment() },
                R.string.editor_tool_background to { activity.showBackgroundFragment() },
            )
        } else {
            listOf(
                R.string.editor_tool_layout to { PhotoEditorActivity.showLayoutSelector(activity) },
                R.string.editor_tool_background to { activity.showBackgroundFragment() },
                R.string.editor_tool_text to { PhotoEditorActivity.startAddText(activity) },
                R.string.editor_tool_sticker to { activity.showStickerGroup(null) },
                R.string.editor_tool_draw to { activity.showDrawFragment() },
            )
        }
        // Indexes follow list order, so button ids and selectTab indexes match the order written
        // above.
        for ((index, entry) in entries.withIndex()) {
            val button = PanelViews.button(requireContext(), getString(entry.first)) {
                // The tool is marked before its action runs.
                selectTab(index, true)
                entry.second()
            }
            // Indexes 0 to 7 take the fixed ids; a ninth tool would get a generated id instead.
            button.id = TOOL_IDS.getOrElse(index) { View.generateViewId() }
            tools.add(button)
            row.addView(button)
        }
        return bar
    }

    /** Marks a tool as the open one. */
    fun selectTab(index: Int, selected: Boolean) {
        // False clears the mark whatever index is given. An index outside the tools also leaves
        // every tool white.
        this.selected = if (selected) index else -1
        for ((i, tool) in tools.withIndex()) {
            tool.setTextColor(if (i == this.selected) SELECTED_COLOR else Color.WHITE)
        }
    }

    fun resetSelection() {
        // Same as selectTab with false: every tool turns white.
        selectTab(-1, false)
    }

    companion object {
        /**
         * 0xFF2979FF is too large for an Int literal, so it is written as a Long and converted.
         * The result keeps alpha 0xFF, an opaque colour.
         */
        const val SELECTED_COLOR = 0xFF2979FF.toInt()
        /** Ids of the tool buttons in order, so each tool can be found on the screen. */
        @JvmField
        val TOOL_IDS = intArrayOf(
            R.id.editor_tool_0, R.id.editor_tool_1, R.id.editor_tool_2, R.id.editor_tool_3,
            R.id.editor_tool_4, R.id.editor_tool_5, R.id.editor_tool_6, R.id.editor_tool_7,
        )
    }
}
