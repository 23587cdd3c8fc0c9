/*
 * Handles a UserIntent when invoked: sticker, filter and look intents go to MakeupEditFragment
 * forwarding helpers, while skin, makeup and shape intents select a tab in the editor's tab
 * layout. The type checks run in a fixed order, and the first match returns at once. Only a skin
 * intent with a position of zero or more does asynchronous work, launched in the view lifecycle
 * scope so that it is cancelled with the view. Any other intent type does nothing.
 */
package app.fragment.delegates

import androidx.lifecycle.lifecycleScope
import app.makeup5.AlternateLook
import com.fenvaro.camera.makeup.commonui.data.FilterIntent
import com.fenvaro.camera.makeup.commonui.data.LookIntent
import com.fenvaro.camera.makeup.commonui.data.MakeupIntent
import com.fenvaro.camera.makeup.commonui.data.ShapeIntent
import com.fenvaro.camera.makeup.commonui.data.SkinIntent
import com.fenvaro.camera.makeup.commonui.data.StickerIntent
import com.fenvaro.camera.makeup.commonui.data.UserIntent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Routes an incoming intent to its handler or selects the matching editor tab. */
class IntentTabDispatcher(
    private val intent: UserIntent,
    private val fragment: MakeupEditFragment,
) : Function0<Unit> {
    override fun invoke() {
        if (this.intent is StickerIntent) {
            MakeupEditFragment.forwardStickerIntent(fragment, this.intent as StickerIntent)
            return
        }

        if (this.intent is FilterIntent) {
            MakeupEditFragment.forwardFilterIntent(fragment, this.intent as FilterIntent)
            return
        }

        if (this.intent is SkinIntent) {
            // A negative position means no specific look was asked for, so only tab 4 is selected,
            // and that happens synchronously.
            if ((this.intent as SkinIntent).position > -1) {
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    // Wait for the first non-empty list before picking the requested entry.
                    val alternateLooks = MakeupEditFragment.editViewModelOf(fragment).alternateLooks()
                    val looks = NonEmptyTabFlow(alternateLooks).first() as List<AlternateLook>
                    // For example, with three looks, position 2 selects the third look, while
                    // position 5 gets null and skips the selection.
                    val look = looks.getOrNull((intent as SkinIntent).position)
                    if (look != null) {
                        MakeupEditFragment.editViewModelOf(fragment).selectAlternateLook(look)
                    }
                    // This runs after the look step and also runs when no look matched; getTabAt
                    // returns null if there are fewer than five tabs, and then nothing is
                    // selected.
                    val tab = MakeupEditFragment.getViewBinding(fragment).tabLayout.getTabAt(4)
                    if (tab != null) {
                        MakeupEditFragment.getViewBinding(fragment).tabLayout.selectTab(tab)
                    }
                }
            } else {
                val tab = MakeupEditFragment.getViewBinding(fragment).tabLayout.getTabAt(4)
                if (tab != null) {
                    MakeupEditFragment.getViewBinding(fragment).tabLayout.selectTab(tab)
                }
            }
            return
        }

        if (this.intent is LookIntent) {
            MakeupEditFragment.forwardLookIntent(fragment, this.intent as LookIntent)
            return
        }

        if (this.intent is MakeupIntent) {
            // Makeup intents only switch to tab 1 and shape intents only to tab 3; a missing tab
            // is skipped without error.
            val tab = MakeupEditFragment.getViewBinding(fragment).tabLayout.getTabAt(1)
            if (tab != null) {
                MakeupEditFragment.getViewBinding(fragment).tabLayout.selectTab(tab)
            }
            return
        }

        if (this.intent is ShapeIntent) {
            val tab = MakeupEditFragment.getViewBinding(fragment).tabLayout.getTabAt(3)
            if (tab != null) {
                MakeupEditFragment.getViewBinding(fragment).tabLayout.selectTab(tab)
            }
            return
        }
    }
}
