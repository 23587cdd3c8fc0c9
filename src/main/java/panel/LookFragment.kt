package panel

import androidx.fragment.app.viewModels
import app.beauty2.LookBaseViewModel
import app.makeup3.TabbedItemFragment

/**
 * The editor's Look tab. Its saved state lives with the editor, so it outlasts the tab's views.
 */
class LookFragment : TabbedItemFragment() {
    override val itemState: LookBaseViewModel by viewModels(ownerProducer = { requireParentFragment() })
}
