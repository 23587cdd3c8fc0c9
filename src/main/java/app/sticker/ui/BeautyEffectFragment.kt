package app.sticker.ui

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import beauty.viewmodel.BeautyViewModel
import beauty.viewmodel.DiskEditViewModel
import beauty.viewmodel.EffectPanelViewModel
import beauty.viewmodel.MakeupViewModel

/**
 * Effect panel fragment whose [DiskEditViewModel] is scoped to the parent fragment, or to the
 * grandparent when the parent is a [StickerTabFragment]. The [BeautyViewModel] is shared with the activity.
 */
class BeautyEffectFragment : HiltBeautyEffectFragment() {

    /**
     * Resolved lazily on first access; the fragment must then be nested, since
     * requireParentFragment throws IllegalStateException otherwise.
     */
    private val parentViewModel: DiskEditViewModel by viewModels(ownerProducer = { resolveHostFragment() })
    private val effectViewModel: BeautyViewModel by activityViewModels()

    private fun resolveHostFragment(): ViewModelStoreOwner {
        // A StickerTabFragment parent is skipped so the view model belongs to the fragment hosting it.
        val parent = requireParentFragment()
        return if (parent is StickerTabFragment) parent.requireParentFragment() else parent
    }

    /**
     * Both accessors return view models owned by the activity or the host fragment, so their state
     * outlives this fragment.
     */
    override val repository: EffectPanelViewModel get() = effectViewModel
    override val stickerActions: MakeupViewModel get() = parentViewModel
}
