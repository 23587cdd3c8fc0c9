package beauty.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import stickers.StickerItem

class SystemBarViewModel : ViewModel() {

    private val _windowInfo = MutableStateFlow(WindowInfo())
    val windowInfoState: StateFlow<WindowInfo> = _windowInfo.asStateFlow()

    /**
     * First is the status bar, second the navigation bar; both start false.
     */
    private val _systemBarsLight = MutableStateFlow(false to false)
    val systemBarsLightState: StateFlow<Pair<Boolean, Boolean>> = _systemBarsLight.asStateFlow()
    private val _enabled = MutableStateFlow(true)
    val enabledState: StateFlow<Boolean> = _enabled.asStateFlow()

    /** Whether the host shows the system bars: the enabled state. */
    val systemBarsVisible: StateFlow<Boolean>
        get() = enabledState

    /** Sticker items whose group page the host opens. */
    private val stickerClicks: MutableSharedFlow<StickerItem> = MutableSharedFlow()
    val stickerItemClicks: SharedFlow<StickerItem> = stickerClicks.asSharedFlow()


    /**
     * No replay or buffer: emit suspends until every collector takes the value, and a value
     * emitted with no collector is dropped.
     */
    private val timeEvents: MutableSharedFlow<Long> =
        MutableSharedFlow()
    val timeFlow: SharedFlow<Long> = timeEvents.asSharedFlow()

    // event channel for light flag
    private val lightEvents: MutableSharedFlow<Boolean> =
        MutableSharedFlow()
    val lightFlow: SharedFlow<Boolean> = lightEvents.asSharedFlow()

    /** Emit the light flag as a one-shot event */
    fun emitLightEvent(isLight: Boolean) {
        // Launched because emit can suspend on a slow collector, so the caller returns at once.
        viewModelScope.launch { lightEvents.emit(isLight) }
    }

    fun updateSystemBarsLight(isLightStatusBar: Boolean = false, isLightNaviBar: Boolean = false) {
        _systemBarsLight.update { isLightStatusBar to isLightNaviBar }
    }

    fun updateWindowInfo(width: Int, height: Int, statusBar: Int, naviBar: Int) {
        _windowInfo.update { WindowInfo(width, height, statusBar, naviBar) }
    }


    /** Emit current time as a one-shot event */
    fun emitTimestamp() {
        viewModelScope.launch { timeEvents.emit(System.currentTimeMillis()) }
    }

    /**
     * The host's window has focus for the first time: offers the timestamp event without waiting,
     * since the host blocks its main thread on this call.
     */
    suspend fun onFirstWindowFocus() {
        viewModelScope.launch { timeEvents.emit(System.currentTimeMillis()) }
    }


    /**
     * All sizes stay zero until updateWindowInfo is first called.
     */
    data class WindowInfo(
        val screenWidth: Int = 0,
        val screenHeight: Int = 0,
        val statusBarHeight: Int = 0,
        val navigationBarHeight: Int = 0,
    )

}
