package panel

import app.makeup3.BaseListFragment

/** The editor's Shape tab, on the editor's dark panel. */
class ShapeFragment : BaseListFragment() {
    override fun isSelectionEnabled(): Boolean = true
}
