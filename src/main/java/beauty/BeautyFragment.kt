package beauty

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.beauty.BeautyPanelFragment
import beauty.viewmodel.BaseUserPrefsViewModel
import beauty.viewmodel.EffectPanelViewModel
import beauty.viewmodel.MakeupViewModel
import beauty.viewmodel.MakeupViewModel2
import viewmodel.FuViewModel

/**
 * The camera screen's beauty panel, added by CameraFragment: app.beauty.BeautyPanelFragment on the
 * camera's effect state (the FuViewModel of CameraFragment, its parent), with the activity's custom
 * makeups (MakeupViewModel2) and saved choices.
 */
class BeautyFragment : BeautyPanelFragment() {
    override val beautyViewModel: MakeupViewModel by viewModels<FuViewModel>(ownerProducer = { requireParentFragment() })
    override val faceViewModel: EffectPanelViewModel by activityViewModels<MakeupViewModel2>()
    override val beautyRepository: BaseUserPrefsViewModel by activityViewModels()
    override val isCompactLayout: Boolean = false
}
