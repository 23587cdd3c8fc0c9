package beauty.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.camera.settings.CameraPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The panels' view of the saved camera choices: the applied makeup combination (style key) and the
 * custom makeup saved per makeup class.
 */
open class BaseUserPrefsViewModel(private val userPrefs: CameraPreferences) : ViewModel() {

    val makeupParamsFlow: StateFlow<Map<String, MakeupParams>>
        get() = userPrefs.makeupParamsFlow

    /** Null when no combination is applied. */
    fun setCombination(key: String?) {
        userPrefs.setStyleKey(key)
    }

    /** The key of the applied combination, null when none is. */
    val selectedItemIdFlow: StateFlow<String?>
        get() = userPrefs.styleKeyFlow

    /** True while no custom makeup is saved. */
    val emptyListFlow: StateFlow<Boolean> = userPrefs.makeupParamsFlow.map { it.isEmpty() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, userPrefs.makeupParamsFlow.value.isEmpty())

    /** False once the panels restore the "natural" combination for an empty custom result: the original picture. */
    val processingFlow = MutableStateFlow(true)

    fun setProcessing(processing: Boolean) {
        processingFlow.value = processing
    }

    /** Saves the custom makeup that an applied combination replaced, for the panels to restore. */
    fun applyCustomMakeups(customMakeups: Map<String, MakeupParams>) {
        userPrefs.setMakeupParams(customMakeups)
    }

    /** The user has seen the group's content up to this version (MakeupViewModel2 flags newer ones). */
    fun onParamsChanged(groupId: String, version: Int) {
        userPrefs.setIntSetting(groupId, version)
    }
}
