package com.fenvaro.lib.photos.editor.view

import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import history.HistoryEntry
import history.HistoryType

/**
 * Crops the single photo to a ratio, keeping the middle. The crop is stored as a CROP history
 * step, so undo takes it back.
 */
class CropFragment : Fragment() {
    /** The frame being edited and the one the panel opened with, in view pixels. */
    var cropRect: RectF? = RectF()
    val originalCropRect = RectF()
    /** Width to height of the frame, 0 for the photo's own. */
    var cropRatio = 0f
    var originalCropRatio = 0f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity() as PhotoEditorActivity
        val panel = PanelViews.panel(requireContext(), getString(R.string.editor_tool_crop)) { activity.hideFragment(this) }
        val row = PanelViews.row(requireContext(), panel)
        for ((label, ratio) in listOf("1:1" to 1f, "3:4" to 0.75f, "4:3" to 4f / 3f, "9:16" to 9f / 16f, "16:9" to 16f / 9f)) {
            row.addView(PanelViews.button(requireContext(), label) { crop(ratio) })
        }
        return panel
    }

    /** Crops the photo to ratio around its middle. */
    fun crop(ratio: Float) {
        val activity = requireActivity() as PhotoEditorActivity
        val layer = activity.photoLayer ?: return
        val photo = layer.bitmap ?: return
        val photoRatio = photo.width.toFloat() / photo.height
        // The kept part in the photo's proportions: full width when the photo is taller than
        // the ratio, full height otherwise.
        val bounds = if (photoRatio > ratio) {
            val share = ratio / photoRatio
            RectF((1 - share) / 2f, 0f, (1 + share) / 2f, 1f)
        } else {
            val share = photoRatio / ratio
            RectF(0f, (1 - share) / 2f, 1f, (1 + share) / 2f)
        }
        cropRatio = ratio
        cropRect?.set(bounds)
        val history = activity.history
        if (history != null) {
            history.cropState.set(bounds, bounds)
            val entry = HistoryEntry()
            entry.type = HistoryType.CROP
            entry.width = activity.imageWidth
            entry.height = activity.imageHeight
            entry.maxSize = activity.maxImageSide
            activity.addHistory(entry)
            activity.onTasksAdded(emptyList())
        }
        layer.applyCrop(history?.cropState ?: crop.CropState(0).also { it.set(bounds, bounds) })
    }
}
