/*
 * Fragment holding an activity-scoped WindowInfoViewModel, the same instance other fragments of
 * the activity get.
 */
package app.makeup.sticker2

import androidx.fragment.app.activityViewModels
import app.beauty2.WindowInfoViewModel

class StickerWindowFragment : HiltFragmentBase() {
    private val viewModel by activityViewModels<WindowInfoViewModel>()
}
