/*
 * A panel that shows bitmap in a full-width ImageView; its back action hides the fragment through
 * the editor activity.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R

/** Shows the photo as it was loaded, without the edits, until the tick. */
class CompareFragment : Fragment() {
    /**
     * Read only when the view is built, so it must be set before then; null shows an empty image.
     */
    var bitmap: Bitmap? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity() as PhotoEditorActivity
        val panel = PanelViews.panel(requireContext(), getString(R.string.editor_compare)) { activity.hideFragment(this) }
        val original = ImageView(requireContext())
        original.id = R.id.compare_image
        original.adjustViewBounds = true
        original.setImageBitmap(bitmap)
        // The height of 360 is in raw pixels, not density-independent units.
        panel.addView(original, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 360))
        return panel
    }
}
