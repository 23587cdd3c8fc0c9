/*
 * Applies window insets from the flow as margins. The top inset pushes the toolbar down, and the
 * bottom inset lifts the banner ad layout.
 */
package app.fragment.delegates

import androidx.constraintlayout.widget.ConstraintLayout
import app.beauty2.WindowInfoViewModel
import app.databinding.EditorBinding
import kotlinx.coroutines.flow.FlowCollector

internal class InsetsCollector(private val binding: EditorBinding) : FlowCollector<WindowInfoViewModel.Insets> {

    suspend fun applyInsets(insets: WindowInfoViewModel.Insets) {
        val toolbar = binding.editorToolbar
        // The cast throws if the params are not ConstraintLayout.LayoutParams.
        val toolbarParams = toolbar.layoutParams as ConstraintLayout.LayoutParams
        toolbarParams.topMargin = insets.top
        // Reassigning layoutParams makes the view request a layout with the new margin.
        toolbar.layoutParams = toolbarParams
        val bannerAd = binding.editorBannerAdLayout
        val bannerParams = bannerAd.layoutParams as ConstraintLayout.LayoutParams
        bannerParams.bottomMargin = insets.bottom
        bannerAd.layoutParams = bannerParams
    }

    override suspend fun emit(value: WindowInfoViewModel.Insets) = applyInsets(value)
}
