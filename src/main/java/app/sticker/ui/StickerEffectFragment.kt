package app.sticker.ui

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import beauty.viewmodel.BeautyViewModel
import beauty.viewmodel.DiskEditViewModel
import beauty.viewmodel.EffectPanelViewModel
import beauty.viewmodel.MakeupViewModel
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory

/**
 * Sticker panel fragment whose [DiskEditViewModel] is scoped to the parent fragment, or to the
 * grandparent when the parent is a [StickerTabFragment]. The [BeautyViewModel] is shared with the activity.
 */
class StickerEffectFragment : HiltStickerEffectFragment {
    /**
     * Resolved on first access, which must come after attachment to a parent fragment.
     */
    private val parentViewModel: DiskEditViewModel by viewModels(ownerProducer = { resolveHostFragment() })
    private val effectViewModel: BeautyViewModel by activityViewModels()

    /**
     * Fragment re-creation by the framework goes through this no-argument constructor.
     */
    constructor() : super()

    constructor(stickerCategory: StickerCategory) : super(stickerCategory)

    /**
     * Skipping a StickerTabFragment lets panels in its tabs share the host's DiskEditViewModel.
     */
    private fun resolveHostFragment(): ViewModelStoreOwner {
        val parent = requireParentFragment()
        return if (parent is StickerTabFragment) parent.requireParentFragment() else parent
    }

    override fun getSharedViewModel(): EffectPanelViewModel = effectViewModel
    override fun getMainViewModel(): MakeupViewModel = parentViewModel
}
