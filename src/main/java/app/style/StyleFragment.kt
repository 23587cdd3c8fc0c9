package app.style

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import beauty.viewmodel.BaseUserPrefsViewModel
import beauty.viewmodel.BeautyViewModel
import beauty.viewmodel.DiskEditViewModel
import beauty.viewmodel.EffectPanelViewModel
import beauty.viewmodel.MakeupViewModel
import beauty.viewmodel.UserPrefsViewModel
import makeup.panel.MakeupPanelFragment

/**
 * The edit screen's style panel, added by EditFragment: makeup.panel.MakeupPanelFragment on the
 * screen's effect state (the DiskEditViewModel of EditFragment, its parent), with the activity's
 * combinations and custom makeups; its choices are kept in memory only (UserPrefsViewModel), not in
 * the camera's settings.
 */
class StyleFragment : MakeupPanelFragment() {
    override val dataViewModel: EffectPanelViewModel by activityViewModels<BeautyViewModel>()
    override val selectionViewModel: BaseUserPrefsViewModel by activityViewModels<UserPrefsViewModel>()
    override val styleViewModel: MakeupViewModel by viewModels<DiskEditViewModel>(ownerProducer = { requireParentFragment() })
}
