/*
 * Gives HiltStickerFragment its two view models: a FuViewModel, typed as ScaffoldViewModel, kept
 * by the fragment above any StickerTabFragment, and a MakeupViewModel2 kept by the activity.
 */
package app.sticker.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import beauty.viewmodel.EffectPanelViewModel
import beauty.viewmodel.MakeupViewModel
import beauty.viewmodel.MakeupViewModel2
import beauty.viewmodel.ScaffoldViewModel
import viewmodel.FuViewModel
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory

class StickerFragment : HiltStickerFragment {
    /**
     * The host lookup runs lazily on first access, so fragments under the same host share one
     * FuViewModel instance.
     */
    private val mainViewModel: ScaffoldViewModel by viewModels<FuViewModel>(ownerProducer = { requireHostFragment() })
    private val sharedViewModel: MakeupViewModel2 by activityViewModels()

    /**
     * The no-argument form lets the framework recreate the fragment; the other only forwards the
     * StickerCategory to the base class.
     */
    constructor() : super()
    constructor(stickerCategory: StickerCategory) : super(stickerCategory)

    override fun getSharedViewModel(): EffectPanelViewModel = sharedViewModel
    override fun getMainViewModel(): MakeupViewModel = mainViewModel

    // Skips the tab container so the view model is scoped to the fragment hosting the tabs.
    private fun requireHostFragment(): Fragment {
        val parent = requireParentFragment()
        return if (parent is StickerTabFragment) parent.requireParentFragment() else parent
    }
}
