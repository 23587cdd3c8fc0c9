package beauty.viewmodel

import androidx.lifecycle.ViewModel
import app.camera.settings.CameraPreferences
import kotlinx.coroutines.flow.StateFlow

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
}
