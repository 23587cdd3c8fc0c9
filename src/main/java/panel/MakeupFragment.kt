/*
 * Tints the makeup panel's tabs by selection state with two app colours.
 */
package panel

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import app.makeup3.TabbedFragment
import hd.filter.camera.R

/** The editor's Makeup tab: its class tabs in the editor's tab colours. */
class MakeupFragment : TabbedFragment() {
    /**
     * Built on first read, which needs an attached fragment. The selected state set is listed
     * first because the empty state set matches every state.
     */
    override val tabTintList: ColorStateList by lazy {
        ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
            intArrayOf(
                ContextCompat.getColor(requireContext(), R.color.makeup_tab_selected),
                ContextCompat.getColor(requireContext(), R.color.makeup_tab_unselected),
            ),
        )
    }
}
