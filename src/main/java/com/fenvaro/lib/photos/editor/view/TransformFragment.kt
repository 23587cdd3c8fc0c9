package com.fenvaro.lib.photos.editor.view

import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import history.HistoryType

/** Transform of the single photo: flips it left to right, each flip a step of the history. */
class TransformFragment : Fragment() {
    /** The photo's crop when the panel opened. */
    var cropRect: RectF? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity() as PhotoEditorActivity
        val panel = PanelViews.panel(requireContext(), getString(R.string.editor_tool_transform)) { activity.hideFragment(this) }
        val row = PanelViews.row(requireContext(), panel)
        row.addView(PanelViews.button(requireContext(), getString(R.string.editor_flip)) {
            activity.photoLayer?.let {
                it.mirrored = !it.mirrored
                it.invalidate()
                activity.addPhotoStep(HistoryType.TRANSFORM, 3, Bundle().apply { putBoolean("mirrored", it.mirrored) })
            }
        })
        return panel
    }
}
