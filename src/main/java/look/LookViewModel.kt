/*
 * Holds the currently selected look in a state flow that starts as null; selectLook replaces the
 * value, and the click-state and key callbacks do nothing.
 */
package look

import app.beauty2.LookBaseViewModel
import app.makeup5.LookBean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class LookViewModel() : LookBaseViewModel() {

    private val lookState = MutableStateFlow<LookBean?>(null)
    /**
     * Exposed as read-only, so only selectLook changes it.
     */
    override val lookFlow: StateFlow<LookBean?> = lookState

    override fun onLookClickStateChanged(isFirstTimeClickLookItem: Boolean) {
    }

    override fun selectLook(lookBean: LookBean) {
        lookState.update {
            lookBean
        }
    }

    override fun onKeySelected(key: String) {
    }


}
