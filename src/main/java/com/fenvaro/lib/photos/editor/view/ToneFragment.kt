/*
 * Drives the single photo's brightness from a bar and records it in the editor's history only when
 * the panel is closed. The bar maps to brightness as (progress - 50) * 2, and the opening
 * brightness maps back as brightness / 2 + 50, so brightness 40 opens the bar at 70. Dragging
 * changes the photo layer live; done compares it with the value captured when the view was built.
 */
package com.fenvaro.lib.photos.editor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar
import callbacks.SeekChangeListener
import history.HistoryType
import seekbar.SeekParams

/**
 * Brightness of the single photo: the bar's middle is unchanged, its ends -100 and +100. The
 * photo follows the bar; the tick stores the change as a history step.
 */
class ToneFragment : Fragment(), SeekChangeListener {
    lateinit var seekBar: IndicatorSeekBar
    /**
     * Brightness when the view was built; done compares the final value against it.
     */
    private var startBrightness = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity() as PhotoEditorActivity
        startBrightness = activity.photoLayer?.brightness ?: 0
        val panel = PanelViews.panel(requireContext(), getString(R.string.editor_tool_tone)) { done() }
        seekBar = IndicatorSeekBar(requireContext())
        seekBar.id = R.id.tone_seek_bar
        // Integer division: an odd brightness such as 41 opens the bar at 70, which maps back to
        // 40.
        seekBar.progress = startBrightness / 2 + 50
        seekBar.setOnSeekChangeListener(this)
        panel.addView(seekBar)
        return panel
    }

    override fun onSeeking(params: SeekParams) {
        val layer = (activity as? PhotoEditorActivity)?.photoLayer ?: return
        // Progress 0 gives -100, 50 gives 0 and 100 gives +100.
        layer.brightness = (params.progress - 50) * 2
        layer.invalidate()
    }

    override fun onStopTrackingTouch(bar: IndicatorSeekBar) {
    }

    /** Stores a changed brightness as a TONE step, then closes. */
    fun done() {
        val activity = requireActivity() as PhotoEditorActivity
        val layer = activity.photoLayer
        // No step is added when the bar was never moved, or was moved back to where it started.
        if (layer != null && layer.brightness != startBrightness) {
            activity.addPhotoStep(HistoryType.TONE, 2, Bundle().apply { putInt("brightness", layer.brightness) })
        }
        activity.hideFragment(this)
    }
}
