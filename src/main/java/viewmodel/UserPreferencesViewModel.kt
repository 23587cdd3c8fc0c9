/*
 * Mirrors the camera toolbar's stored choices as state flows, each seeded from MmkvPreferences
 * when the model is built. Apart from setCameraSize, every setter only writes the store. A
 * coroutine in viewModelScope collects the store's change stream and re-reads each changed key
 * into its flow, so values written here or elsewhere reach observers the same way. The ratio and
 * burst keys are the same strings CameraViewModel reads, so both models track one stored value.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.camera.settings.MmkvPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The camera toolbar's choices, kept in MmkvPreferences: preview ratio, rotation and the "more"
 * menu's switches. Each flow follows later writes of its key, from here or from the settings.
 */
class UserPreferencesViewModel : ViewModel() {

    /** The preview ratio (0 full, 1 3:4, 2 1:1, 3 9:16) and whether the toolbar chose it. */
    private val _cameraSize = MutableStateFlow(MmkvPreferences.getInt(KEY_CAMERA_SIZE, 1) to false)
    val cameraSize: StateFlow<Pair<Int, Boolean>> = _cameraSize.asStateFlow()

    /** The rotation as a clock hand: 0, 3, 6 or 9. */
    private val _rotation = MutableStateFlow(MmkvPreferences.getInt(KEY_ROTATION, 0))
    val rotation: StateFlow<Int> = _rotation.asStateFlow()

    private val _mirror = MutableStateFlow(MmkvPreferences.getBoolean(KEY_MIRROR, false))
    val mirror: StateFlow<Boolean> = _mirror.asStateFlow()

    private val _flashEnabled = MutableStateFlow(MmkvPreferences.getBoolean(KEY_SELF_FLASH, false))
    val flashEnabled: StateFlow<Boolean> = _flashEnabled.asStateFlow()

    /** Whether burst shooting is on, and the number of shots. */
    private val _burstState = MutableStateFlow(readBurst())
    val burstState: StateFlow<Pair<Boolean, Int>> = _burstState.asStateFlow()

    private val _gridEnabled = MutableStateFlow(MmkvPreferences.getBoolean(KEY_GRID, false))
    val gridEnabled: StateFlow<Boolean> = _gridEnabled.asStateFlow()

    /**
     * Timer and delay share KEY_TIMER: 3 turns on only the timer, 10 only the delay, and 0 or any
     * other number neither, so at most one of the two flows is true.
     */
    private val _timerEnabled = MutableStateFlow(readTimer() == TIMER_SECONDS)
    val timerEnabled: StateFlow<Boolean> = _timerEnabled.asStateFlow()

    private val _delayEnabled = MutableStateFlow(readTimer() == DELAY_SECONDS)
    val delayEnabled: StateFlow<Boolean> = _delayEnabled.asStateFlow()

    init {
        viewModelScope.launch {
            MmkvPreferences.getChanges().collect { change ->
                if (change is MmkvPreferences.Change.KeyChanged) {
                    when (change.getKey()) {
                        // A reload replaces the pair only when the stored ratio differs from the
                        // one held. A ratio just set through setCameraSize therefore keeps its
                        // fromUi flag, while a different ratio written elsewhere arrives with
                        // false.
                        KEY_CAMERA_SIZE -> if (_cameraSize.value.first != MmkvPreferences.getInt(KEY_CAMERA_SIZE, 1)) {
                            _cameraSize.value = MmkvPreferences.getInt(KEY_CAMERA_SIZE, 1) to false
                        }
                        KEY_ROTATION -> _rotation.value = MmkvPreferences.getInt(KEY_ROTATION, 0)
                        KEY_MIRROR -> _mirror.value = MmkvPreferences.getBoolean(KEY_MIRROR, false)
                        KEY_SELF_FLASH -> _flashEnabled.value = MmkvPreferences.getBoolean(KEY_SELF_FLASH, false)
                        KEY_BURST, KEY_BURST_SHOTS -> _burstState.value = readBurst()
                        KEY_GRID -> _gridEnabled.value = MmkvPreferences.getBoolean(KEY_GRID, false)
                        // Both flows are refreshed together from the one key, which is how turning
                        // one on turns the other off.
                        KEY_TIMER -> {
                            _timerEnabled.value = readTimer() == TIMER_SECONDS
                            _delayEnabled.value = readTimer() == DELAY_SECONDS
                        }
                    }
                }
            }
        }
    }

    /** Stores the ratio; fromUi marks a change the user made, which the preview animates. */
    fun setCameraSize(size: Int, fromUi: Boolean) {
        // The flow is set before the store is written, so when the collector handles the resulting
        // change it finds the same ratio and leaves the flag alone.
        _cameraSize.value = size to fromUi
        MmkvPreferences.putInt(KEY_CAMERA_SIZE, size)
    }

    /**
     * These setters only write the store; their flows change when the collector handles the key's
     * change.
     */
    fun setRotation(rotation: Int) {
        MmkvPreferences.putInt(KEY_ROTATION, rotation)
    }

    fun setMirror(enabled: Boolean) {
        MmkvPreferences.putBoolean(KEY_MIRROR, enabled)
    }

    fun setFlashEnabled(enabled: Boolean) {
        MmkvPreferences.putBoolean(KEY_SELF_FLASH, enabled)
    }

    fun setBurstEnabled(enabled: Boolean) {
        MmkvPreferences.putBoolean(KEY_BURST, enabled)
    }

    fun setGridEnabled(enabled: Boolean) {
        MmkvPreferences.putBoolean(KEY_GRID, enabled)
    }

    /** The timer and the delay are two lengths of the one countdown before a shot. */
    fun setTimerEnabled(enabled: Boolean) {
        MmkvPreferences.putInt(KEY_TIMER, if (enabled) TIMER_SECONDS else 0)
    }

    /**
     * Turning either off writes 0, which also ends the other: with the delay on (10),
     * setTimerEnabled(false) leaves both flows false.
     */
    fun setDelayEnabled(enabled: Boolean) {
        MmkvPreferences.putInt(KEY_TIMER, if (enabled) DELAY_SECONDS else 0)
    }

    private fun readTimer(): Int = MmkvPreferences.getInt(KEY_TIMER, 0)

    /**
     * A missing or non-numeric shot count falls back to 3.
     */
    private fun readBurst(): Pair<Boolean, Int> =
        MmkvPreferences.getBoolean(KEY_BURST, false) to
            (MmkvPreferences.getString(KEY_BURST_SHOTS, "3")?.toIntOrNull() ?: 3)

    companion object {
        const val KEY_CAMERA_SIZE = "key_camera_size"
        const val KEY_ROTATION = "key_camera_rotation"
        const val KEY_MIRROR = "key_more_mirror"
        const val KEY_SELF_FLASH = "key_more_self_flash_light"
        const val KEY_BURST = "key_setting_timed_continuous_beat"
        const val KEY_BURST_SHOTS = "key_setting_number_consecutive_shots"
        const val KEY_GRID = "key_camera_grid"
        const val KEY_TIMER = "key_camera_timer"
        const val TIMER_SECONDS = 3
        const val DELAY_SECONDS = 10
    }
}
