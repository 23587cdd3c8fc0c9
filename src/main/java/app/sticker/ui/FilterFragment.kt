/*
 * Gives BgPickerFragment its two view models through overridden properties: a DiskEditViewModel
 * kept by the fragment above any StickerTabFragment, and a BeautyViewModel kept by the activity.
 */
package app.sticker.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import beauty.viewmodel.BeautyViewModel
import beauty.viewmodel.DiskEditViewModel
import beauty.viewmodel.EffectPanelViewModel
import beauty.viewmodel.MakeupViewModel

class FilterFragment : BgPickerFragment() {
    private val mainViewModel: DiskEditViewModel by viewModels(ownerProducer = { requireHostFragment() })
    private val sharedViewModel: BeautyViewModel by activityViewModels()

    override val pickerViewModel: EffectPanelViewModel get() = sharedViewModel
    override val bgViewModel: MakeupViewModel get() = mainViewModel

    // Skips the tab container so the view model is scoped to the fragment hosting the tabs.
    private fun requireHostFragment(): Fragment {
        val parent = requireParentFragment()
        // Only one level is skipped: a StickerTabFragment parent is replaced by its own parent,
        // and requireParentFragment throws when either lookup finds no parent fragment.
        return if (parent is StickerTabFragment) parent.requireParentFragment() else parent
    }
}
