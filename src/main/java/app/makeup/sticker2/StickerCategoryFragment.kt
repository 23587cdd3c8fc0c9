/*
 * Fragment for one sticker category that sizes its grid from window info held in a view model
 * shared at activity scope.
 */
package app.makeup.sticker2

import androidx.fragment.app.activityViewModels
import app.beauty2.WindowInfoViewModel
import com.fenvaro.camera.makeup.domain.data.StickerCategory

class StickerCategoryFragment : HiltStickerFragmentBase {
    constructor() : super()
    constructor(category: StickerCategory) : super(category)

    private val viewModel by activityViewModels<WindowInfoViewModel>()

    override fun getBaseSpanCount(): Int {
        return 0
    }

    override fun getExtraSpanCount(): Int {
        // Reads the current window info on each call rather than caching it.
        return viewModel.windowInfo.value.spanCount()
    }
}
