package app.beauty2

import androidx.lifecycle.ViewModel
import app.makeup5.LookBean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * What the Look tab keeps between its views: the editor's state from before the first look was
 * applied (restored by the tab's reset), and whether only one item may be selected.
 */
open class LookBaseViewModel : ViewModel() {

    private val _savedLook = MutableStateFlow<LookBean?>(null)
    val savedLook: StateFlow<LookBean?> = _savedLook.asStateFlow()

    private val _singleSelection = MutableStateFlow(true)
    val singleSelection: StateFlow<Boolean> = _singleSelection.asStateFlow()

    /** Keeps a copy of the state, so later changes to the editor do not reach it. */
    fun saveState(look: LookBean) {
        _savedLook.value = LookBean(look)
    }

    fun setSavedLook(look: LookBean?) {
        _savedLook.value = look
    }

    fun setSingleSelection(single: Boolean) {
        _singleSelection.value = single
    }

    /** The look a subclass keeps selected; this base keeps none. */
    open val lookFlow: StateFlow<LookBean?> = MutableStateFlow(null)

    open fun onLookClickStateChanged(isFirstTimeClickLookItem: Boolean) {}

    open fun selectLook(lookBean: LookBean) {}

    open fun onKeySelected(key: String) {}
}
