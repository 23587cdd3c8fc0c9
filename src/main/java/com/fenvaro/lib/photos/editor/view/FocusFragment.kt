/*
 * Shows a seek bar for the single photo's focus. Dragging writes each progress value straight into
 * photoLayer and redraws it. Lifting the finger records one FOCUS history step, and only when the
 * value differs from the last one recorded. A drag therefore gives at most one step, however many
 * values it passes.
 */
package com.fenvaro.lib.photos.editor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import callbacks.SeekChangeListener
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar
import history.HistoryType
import seekbar.SeekParams

/** Focus of the single photo: the more, the darker its edges, so the middle stands out. */
class FocusFragment : Fragment(), SeekChangeListener {
    lateinit var seekBar: IndicatorSeekBar
    /**
     * Focus value of the last history step. It starts from the "focusProgress" argument, or 0
     * without arguments.
     */
    private var recordedFocus = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity() as PhotoEditorActivity
        val panel = PanelViews.panel(requireContext(), getString(R.string.editor_tool_focus)) { activity.hideFragment(this) }
        seekBar = IndicatorSeekBar(requireContext())
        recordedFocus = arguments?.getInt("focusProgress") ?: 0
        seekBar.progress = recordedFocus
        seekBar.setOnSeekChangeListener(this)
        panel.addView(seekBar)
        return panel
    }

    override fun onSeeking(params: SeekParams) {
        // Updates the picture live without recording history; the step is left to
        // onStopTrackingTouch.
        val layer = (activity as? PhotoEditorActivity)?.photoLayer ?: return
        layer.focusProgress = params.progress
        layer.invalidate()
    }

    /** A focus changed by the finger that lifts is a FOCUS step of the history. */
    override fun onStopTrackingTouch(bar: IndicatorSeekBar) {
        val activity = activity as? PhotoEditorActivity ?: return
        val focus = activity.photoLayer?.focusProgress ?: return
        // Example: opened at 30, dragged to 70 and back to 30 before lifting, nothing is recorded.
        // Lifting at 70 records 70 and makes it the new base.
        if (focus != recordedFocus) {
            recordedFocus = focus
            activity.addPhotoStep(HistoryType.FOCUS, 4, Bundle().apply { putInt("focus", focus) })
        }
    }
}
