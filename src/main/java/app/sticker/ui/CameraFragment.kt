/*
 * Hands its base class two view models: a FuViewModel kept in the parent fragment's store and a
 * MakeupViewModel2 kept in the activity's store.
 */
package app.sticker.ui

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import beauty.viewmodel.EffectPanelViewModel
import beauty.viewmodel.MakeupViewModel
import beauty.viewmodel.MakeupViewModel2
import beauty.viewmodel.ScaffoldViewModel
import viewmodel.FuViewModel

class CameraFragment : HiltCameraFragment() {
    private val mainViewModel: ScaffoldViewModel by viewModels<FuViewModel>(ownerProducer = { requireParentFragment() })
    private val sharedViewModel: MakeupViewModel2 by activityViewModels()

    var pendingRefresh: Boolean = false

    override fun getRepository(): EffectPanelViewModel = sharedViewModel
    override fun getViewModel(): MakeupViewModel = mainViewModel
    /**
     * Reads the mutable flag on every call, so the answer follows whatever pendingRefresh holds at
     * that moment.
     */
    override fun usesCategoryTabs(): Boolean = pendingRefresh
}
