package app.filter

import androidx.fragment.app.viewModels
import beauty.viewmodel.DiskEditViewModel
import beauty.viewmodel.MakeupViewModel
import app.filter.ui.FilterFragment as FilterPanelFragment

/**
 * The edit screen's filter panel, added by EditFragment: app.filter.ui.FilterFragment on the screen's
 * effect state (the DiskEditViewModel of EditFragment, its parent).
 */
class FilterFragment : FilterPanelFragment() {
    override val viewModel: MakeupViewModel by viewModels<DiskEditViewModel>(ownerProducer = { requireParentFragment() })
}
