package app.sticker.ui

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import beauty.viewmodel.BeautyViewModel
import beauty.viewmodel.DiskEditViewModel
import beauty.viewmodel.EffectPanelViewModel
import beauty.viewmodel.MakeupViewModel

/**
 * Effect panel whose [DiskEditViewModel] is scoped to the parent fragment and whose
 * [BeautyViewModel] is shared with the activity. Category tabs are always used.
 */
class BeautyEffectDialogFragment : HiltBeautyEffectDialogFragment() {

    /**
     * No StickerTabFragment is skipped here, and on first access requireParentFragment throws if
     * there is no parent fragment.
     */
    private val parentViewModel: DiskEditViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val effectViewModel: BeautyViewModel by activityViewModels()

    override fun getRepository(): EffectPanelViewModel = effectViewModel
    override fun getViewModel(): MakeupViewModel = parentViewModel
    override fun usesCategoryTabs(): Boolean = true
}
