/*
 * Builds the text styling panel and sends each change to two places: a kept TextStyle, and the
 * element being edited, when the editor's current layer is a text layer. The colour swatches call
 * setColor. The size bar calls onSeeking, which turns the bar position into an offset from the
 * middle and adds it to the element's base size. applyTextStyle and getTextStyle pass the style in
 * and out as copies, so no caller shares the panel's own instance.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import callbacks.SeekChangeListener
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar
import layers.TextLayer
import seekbar.SeekParams
import textstyle.TextStyle

/**
 * Styles the text being edited: its colour and its size. The size bar's middle (50) is the
 * default size; the label shows the change from it.
 */
class TextFragment : Fragment(), SeekChangeListener {
    private var style = TextStyle()
    /**
     * Kept on the fragment, so a panel whose view is built again reopens the bar and its label at
     * the last position.
     */
    var progress = 50
    val progressOffset = 50
    lateinit var seekBar: IndicatorSeekBar
    lateinit var progressText: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity() as PhotoEditorActivity
        val panel = PanelViews.panel(requireContext(), getString(R.string.editor_tool_text)) { activity.hideFragment(this) }
        val row = PanelViews.row(requireContext(), panel)
        for (color in COLORS) {
            row.addView(PanelViews.swatch(requireContext(), color) { setColor(color) })
        }
        progressText = TextView(requireContext())
        progressText.setTextColor(Color.WHITE)
        // The label shows the offset from the default size: progress 50 reads 0, and 65 reads 15.
        progressText.text = "" + (progress - progressOffset)
        panel.addView(progressText)
        seekBar = IndicatorSeekBar(requireContext())
        seekBar.progress = progress
        seekBar.setOnSeekChangeListener(this)
        panel.addView(seekBar)
        return panel
    }

    fun applyTextStyle(style: TextStyle) {
        this.style = style.copy()
    }

    fun getTextStyle(): TextStyle = style.copy()

    private fun currentLayer(): TextLayer? = (activity as? PhotoEditorActivity)?.layerManager?.currentLayer as? TextLayer

    fun setColor(color: Int) {
        style.color = color
        // The style keeps the colour even when no text element is selected; only the on-screen
        // update is skipped.
        val element = currentLayer()?.currentElement() ?: return
        element.textColor = color
        element.textPaint.color = color
        element.refresh()
    }

    override fun onSeeking(params: SeekParams) {
        progress = params.progress
        progressText.text = "" + (progress - progressOffset)
        // The offset is stored in the style even with no element selected, so styles read later
        // through getTextStyle carry it.
        style.sizeOffset = (progress - progressOffset).toFloat()
        val element = currentLayer()?.currentElement() ?: return
        // Size is the base size plus the offset, not the current size plus the offset, so each
        // tick gives the same result. With base 40 and the bar at 65, the size is 55 every time.
        element.textSize = element.baseTextSize + style.sizeOffset
        element.textPaint.textSize = element.textSize
        element.refresh()
    }

    override fun onStopTrackingTouch(bar: IndicatorSeekBar) {
    }

    companion object {
        @JvmField
        val COLORS = intArrayOf(Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE)
    }
}
