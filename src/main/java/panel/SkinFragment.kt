package panel

import app.makeup3.BaseSelectorFragment

/** The editor's Skin tab, on the editor's dark panel. */
class SkinFragment : BaseSelectorFragment() {
    override fun isMultiSelect(): Boolean = true
}
