package style

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import beauty.viewmodel.BaseUserPrefsViewModel
import beauty.viewmodel.EffectPanelViewModel
import beauty.viewmodel.MakeupViewModel
import beauty.viewmodel.MakeupViewModel2
import makeup.panel.MakeupPanelFragment
import viewmodel.FuViewModel

/**
 * The camera screen's style panel, added by CameraFragment: makeup.panel.MakeupPanelFragment on the
 * camera's effect state (the FuViewModel of CameraFragment, its parent), with the activity's
 * combinations and custom makeups (MakeupViewModel2) and saved choices.
 */
class StyleFragment : MakeupPanelFragment() {
    override val dataViewModel: EffectPanelViewModel by activityViewModels<MakeupViewModel2>()
    override val selectionViewModel: BaseUserPrefsViewModel by activityViewModels()
    override val styleViewModel: MakeupViewModel by viewModels<FuViewModel>(ownerProducer = { requireParentFragment() })
}
