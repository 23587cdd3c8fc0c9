/*
 * Exposes camera settings from MmkvPreferences as state flows, each seeded from the stored value
 * when the model is built. One coroutine in viewModelScope collects the store's change stream and
 * re-reads the preview ratio, HD preview and burst values when their keys change, so writes made
 * anywhere keep those flows current. The collector does not handle the style key, so the selected
 * style flow changes only through selectTemplate and saveCurrentItem, which set it themselves. The
 * facing key is written but never read here.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.camera.settings.MmkvPreferences
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Camera screen settings kept in MmkvPreferences under the keys CameraSettingsStore uses; each
 * flow follows later writes of its key.
 */
class CameraViewModel : ViewModel() {

    /**
     * The preview ratio and whether the change came from the UI.
     */
    private val _previewRatio = MutableStateFlow(MmkvPreferences.getInt(KEY_CAMERA_SIZE, 1) to false)
    /**
     * Reloads from the store always carry false as the second value, and ratio 1 is used when
     * nothing is stored.
     */
    val previewRatio: StateFlow<Pair<Int, Boolean>> = _previewRatio.asStateFlow()

    private val _hdPreview = MutableStateFlow(MmkvPreferences.getBoolean(KEY_HD_PREVIEW, false))
    val hdPreview: StateFlow<Boolean> = _hdPreview.asStateFlow()

    /**
     * Whether burst shooting is on, and the number of shots.
     */
    private val _burstShoot = MutableStateFlow(readBurstShoot())
    val burstShoot: StateFlow<Pair<Boolean, Int>> = _burstShoot.asStateFlow()

    private val _tips = MutableSharedFlow<Tip>()
    val tips: SharedFlow<Tip> = _tips.asSharedFlow()

    /**
     * A stored empty string reads as null, so "no style" and an unset key look the same.
     */
    private val _selectedTemplateId = MutableStateFlow(MmkvPreferences.getString(KEY_STYLE, "")?.takeIf { it.isNotEmpty() })
    val selectedTemplateId: StateFlow<String?> = _selectedTemplateId.asStateFlow()

    /**
     * The style keys the camera offers.
     */
    private val _templates = MutableStateFlow<List<String>>(emptyList())
    val templates: StateFlow<List<String>> = _templates.asStateFlow()

    init {
        viewModelScope.launch {
            MmkvPreferences.getChanges().collect { change ->
                if (change is MmkvPreferences.Change.KeyChanged) {
                    when (change.getKey()) {
                        KEY_CAMERA_SIZE -> _previewRatio.value = MmkvPreferences.getInt(KEY_CAMERA_SIZE, 1) to false
                        KEY_HD_PREVIEW -> _hdPreview.value = MmkvPreferences.getBoolean(KEY_HD_PREVIEW, false)
                        KEY_BURST, KEY_BURST_SHOTS -> _burstShoot.value = readBurstShoot()
                    }
                }
            }
        }
    }

    fun isHdPreviewEnabled(): Boolean = _hdPreview.value

    /**
     * Called with the facing before the switch: after it, the camera faces back exactly when it
     * faced front.
     */
    fun saveCameraFacing(isFront: Boolean) {
        MmkvPreferences.putBoolean(KEY_FACING_BACK, isFront)
    }

    fun setBurstShootEnabled(enabled: Boolean) {
        MmkvPreferences.putBoolean(KEY_BURST, enabled)
        // The direct assignment shows the change at once. When the collector later re-reads the
        // same pair, StateFlow drops the equal value, so observers see one update.
        _burstShoot.value = readBurstShoot()
    }

    fun selectTemplate(templateId: String) {
        MmkvPreferences.putString(KEY_STYLE, templateId)
        _selectedTemplateId.value = templateId
    }

    fun saveCurrentItem(item: String?) {
        // Null is stored as an empty string and read back as null, matching the initial read
        // above; an empty argument likewise yields null.
        MmkvPreferences.putString(KEY_STYLE, item ?: "")
        _selectedTemplateId.value = item?.takeIf { it.isNotEmpty() }
    }

    /**
     * Shot counts are stored as text: "5" gives 5, while a missing or non-numeric value such as
     * "five" gives 3.
     */
    private fun readBurstShoot(): Pair<Boolean, Int> =
        MmkvPreferences.getBoolean(KEY_BURST, false) to
            (MmkvPreferences.getString(KEY_BURST_SHOTS, "3")?.toIntOrNull() ?: 3)

    data class Tip(val text: String, val duration: Long)

    companion object {
        private const val KEY_CAMERA_SIZE = "key_camera_size"
        private const val KEY_HD_PREVIEW = "key_setting_hd_preview"
        private const val KEY_FACING_BACK = "key_is_camera_facing_back"
        private const val KEY_BURST = "key_setting_timed_continuous_beat"
        private const val KEY_BURST_SHOTS = "key_setting_number_consecutive_shots"
        private const val KEY_STYLE = "key_style_key"
    }
}
