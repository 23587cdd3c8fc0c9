package filters

import androidx.fragment.app.viewModels
import beauty.viewmodel.MakeupViewModel
import viewmodel.FuViewModel
import app.filter.ui.FilterFragment as FilterPanelFragment

/**
 * The camera screen's filter panel, added by CameraFragment: app.filter.ui.FilterFragment on the
 * camera's effect state (the FuViewModel of CameraFragment, its parent).
 */
class FilterFragment : FilterPanelFragment() {
    override val viewModel: MakeupViewModel by viewModels<FuViewModel>(ownerProducer = { requireParentFragment() })
}
