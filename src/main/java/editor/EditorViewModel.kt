package editor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The makeup editors' screen state: which tab (mode) is open, how far an export has got, and when
 * the paused preview has to be drawn again.
 */
class EditorViewModel : ViewModel() {

    enum class Mode { Look, Makeup, Filter, Shape, Skin }

    private val _mode = MutableStateFlow<Mode?>(null)
    val mode: StateFlow<Mode?> = _mode.asStateFlow()

    private val _exportProgress = MutableStateFlow(0)
    val exportProgress: StateFlow<Int> = _exportProgress.asStateFlow()

    private val _refreshEvents = MutableSharedFlow<Long>()
    val refreshEvents: SharedFlow<Long> = _refreshEvents.asSharedFlow()

    fun setMode(mode: Mode) {
        _mode.value = mode
    }

    /** Export progress in percent. */
    fun setExportProgress(progress: Int) {
        _exportProgress.value = progress
    }

    fun refresh() {
        viewModelScope.launch { _refreshEvents.emit(System.currentTimeMillis()) }
    }
}
