/*
 * Holds camera and makeup preferences as StateFlows backed by MmkvPreferences key-value storage.
 * Each flow starts at a hard-coded default. The init block then reads the stored values on
 * Dispatchers.IO, loads the makeup map from JSON and starts a collector that refreshes some flows
 * when their keys change in storage. Setters update the in-memory flow first, so collectors see
 * the new value at once, then write to storage in a coroutine launched on the given scope, so the
 * write lands later. The guide flag, camera facing and generic int settings have no flow and are
 * read straight from storage.
 */
package app.camera.settings

import com.fenvaro.camera.beauty.fu.data.base.gson.PairTypeAdapter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update

/**
 * Every load, write and the change collector run on scope, so cancelling it stops collection and
 * any launched work that has not yet run.
 */
class CameraSettingsStore(private val scope: CoroutineScope) : CameraPreferences {
    // Camera settings
    private val _cameraSize = MutableStateFlow(1 to false)
    override val cameraSizeFlow: StateFlow<Pair<Int, Boolean>> = _cameraSize
    
    private val _cameraGrid = MutableStateFlow(false)
    override val cameraGridFlow: StateFlow<Boolean> = _cameraGrid
    
    private val _timedContinuousBeat = MutableStateFlow(false)
    override val timedBeatFlow: StateFlow<Boolean> = _timedContinuousBeat
    
    /**
     * Starts at 0, but the init read turns an empty store into 3, so 0 shows only until that read
     * runs unless storage holds "0".
     */
    private val _consecutiveShots = MutableStateFlow(0)
    override val consecutiveShotsFlow: StateFlow<Int> = _consecutiveShots
    
    private val _beatInterval = MutableStateFlow(0)
    /**
     * Not declared in CameraPreferences, so only callers holding this class type can observe it.
     */
    val beatIntervalFlow: StateFlow<Int> = _beatInterval
    
    private val _hdImagePreview = MutableStateFlow(false)
    override val hdPreviewFlow: StateFlow<Boolean> = _hdImagePreview

    private val _cameraTimer = MutableStateFlow(0)
    override val cameraTimerFlow: StateFlow<Int> = _cameraTimer

    private val _touchShooting = MutableStateFlow(false)
    override val touchShootingFlow: StateFlow<Boolean> = _touchShooting.asStateFlow()

    private val _shutterSound = MutableStateFlow(false)
    override val shutterSoundFlow: StateFlow<Boolean> = _shutterSound.asStateFlow()

    private val _selfFlashLight = MutableStateFlow(false)
    override val selfFlashFlow: StateFlow<Boolean> = _selfFlashLight.asStateFlow()

    private val _autoSave = MutableStateFlow(false)
    val moreAutoSaveFlow: StateFlow<Boolean> = _autoSave.asStateFlow()

    /**
     * Defaults to true both here and on load, unlike the other flags.
     */
    private val _firstTimeMakeup = MutableStateFlow(true)
    override val firstTimeMakeupFlow: StateFlow<Boolean> = _firstTimeMakeup

    /**
     * Null stands for no style; blank stored strings load as null.
     */
    private val _styleKey = MutableStateFlow<String?>(null)
    override val styleKeyFlow: StateFlow<String?> = _styleKey

    /**
     * Replaced as a whole map by setMakeupParams or loadMakeupParams; it is never merged.
     */
    private val _makeupParams = MutableStateFlow(mapOf<String, Map<String, Pair<String, Map<String, Any>>>>())
    override val makeupParamsFlow: StateFlow<Map<String, Map<String, Pair<String, Map<String, Any>>>>> = _makeupParams.asStateFlow()

    /**
     * No setter here; it changes only through the init read and the change collector.
     */
    private val _languageTag = MutableStateFlow("en")
    override val languageTagFlow: StateFlow<String> = _languageTag


    override fun setShutterSound(enabled: Boolean) {
        _shutterSound.update { enabled }
        scope.launch(Dispatchers.IO) { MmkvPreferences.putBoolean("key_setting_shutter_sound", enabled) }
    }

    /**
     * Reads storage synchronously on the calling thread, so a call right after setGuideShown can
     * return the old value until the launched write runs.
     */
    override fun isGuideShown(): Boolean = MmkvPreferences.getBoolean("key_is_guide_showed", false)

    override fun setHdPreview(enabled: Boolean) {
        _hdImagePreview.update { enabled }
        scope.launch(Dispatchers.IO) { MmkvPreferences.putBoolean("key_setting_hd_preview", enabled) }
    }

    override fun setStyleKey(value: String?) {
        _styleKey.update { value }
        // Null and blank both store an empty string. For example, "  " stays "  " in the flow now
        // but reloads as null on the next start.
        scope.launch(Dispatchers.IO) { MmkvPreferences.putString("key_style_key", if (value.isNullOrBlank()) "" else value) }
    }

    /**
     * Returns 0 for a missing key; values come from setIntSetting's launched write.
     */
    fun getIntSetting(key: String): Int {
        return MmkvPreferences.getInt(key, 0)
    }
    /**
     * Each call launches another collector on scope, and init already calls it once. Only the keys
     * listed below are mirrored, so outside writes to grid, timer, size, self flash, style or
     * makeup keys do not reach their flows.
     */
    fun observeSettingChanges() {
        scope.launch(Dispatchers.IO) {
            MmkvPreferences.getChanges().collect { change ->
                if (change is MmkvPreferences.Change.KeyChanged) {
                    when (change.getKey()) {
                        "key_setting_touch_shooting" -> {
                            _touchShooting.update { MmkvPreferences.getBoolean(change.getKey(), false) }
                        }
                        "key_setting_hd_preview" -> {
                            _hdImagePreview.update { MmkvPreferences.getBoolean(change.getKey(), false) }
                        }
                        "key_more_auto_save" -> {
                            _autoSave.update { MmkvPreferences.getBoolean(change.getKey(), false) }
                        }
                        "key_setting_timed_continuous_beat" -> {
                            _timedContinuousBeat.update { MmkvPreferences.getBoolean(change.getKey(), false) }
                        }
                        "key_setting_number_consecutive_shots" -> {
                            // Counts are stored as strings: a missing key parses the default "3",
                            // and a null from getString also gives 3.
                            _consecutiveShots.update { MmkvPreferences.getString(change.getKey(), "3")?.toInt() ?: 3 }
                        }
                        "key_setting_beat_interval" -> {
                            _beatInterval.update { MmkvPreferences.getString(change.getKey(), "3")?.toInt() ?: 3 }
                        }
                        "key_setting_shutter_sound" -> {
                            _shutterSound.update { MmkvPreferences.getBoolean(change.getKey(), false) }
                        }
                        "key_language_tag" -> {
                            _languageTag.update { MmkvPreferences.getString("key_language_tag", "en") ?: "en" }
                        }
                    }
                }
            }
        }
    }
    init {
        // All reads run in one coroutine in this order. Before it runs, consecutiveShotsFlow is 0;
        // after it runs on an empty store, it is 3.
        scope.launch(Dispatchers.IO) {
            _cameraSize.update {
                MmkvPreferences.getInt(
                    "key_camera_size",
                    1
                ) to false
            }
            _cameraGrid.update { MmkvPreferences.getBoolean("key_camera_grid", false) }
            _timedContinuousBeat.update {
                MmkvPreferences.getBoolean(
                    "key_setting_timed_continuous_beat",
                    false
                )
            }
            _consecutiveShots.update {
                MmkvPreferences.getString("key_setting_number_consecutive_shots", "3")?.toInt()
                    ?: 3
            }
            _beatInterval.update {
                MmkvPreferences.getString("key_setting_beat_interval", "3")?.toInt() ?: 3
            }
            _hdImagePreview.update { MmkvPreferences.getBoolean("key_setting_hd_preview", false) }
            _autoSave.update { MmkvPreferences.getBoolean("key_more_auto_save", false) }
            _cameraTimer.update { MmkvPreferences.getInt("key_camera_timer", 0) }
            _touchShooting.update {
                MmkvPreferences.getBoolean("key_setting_touch_shooting", false)
            }
            _shutterSound.update {
                MmkvPreferences.getBoolean(
                    "key_setting_shutter_sound",
                    false
                )
            }
            _selfFlashLight.update {
                MmkvPreferences.getBoolean(
                    "key_more_self_flash_light",
                    false
                )
            }
            _firstTimeMakeup.update {
                MmkvPreferences.getBoolean(
                    "key_is_first_time_makeup",
                    true
                )
            }
            _styleKey.update {
                val key = MmkvPreferences.getString("key_style_key", "")
                // Null, empty and blank all map to null, so the "" written by setStyleKey(null)
                // reloads as null.
                if (key.isNullOrBlank() || key!!.isEmpty()) null else key
            }
            _languageTag.update { MmkvPreferences.getString("key_language_tag", "en") ?: "en" }
        }
        // Both calls launch their own coroutines, so their order relative to the reads above is
        // not fixed.
        loadMakeupParams()
        observeSettingChanges()
    }

    override fun setFirstTimeMakeup(shown: Boolean) {
        _firstTimeMakeup.update { shown }
        // Launched without Dispatchers.IO, so this write runs on the scope's own dispatcher,
        // unlike the other setters.
        scope.launch { MmkvPreferences.putBoolean("key_is_first_time_makeup", shown) }
    }

    override fun setMakeupParams(params: Map<String, Map<String, Pair<String, Map<String, Any>>>>) {
        // The flow takes the caller's map as is. The JSON write happens later, using the same
        // PairTypeAdapter setup that loadMakeupParams reads with.
        _makeupParams.update { params }

        scope.launch(Dispatchers.IO) {
            val json = GsonBuilder().registerTypeAdapter(Pair::class.java, PairTypeAdapter()).create().toJson(params)
            MmkvPreferences.putString("key_makeup_custom_params", json)
        }
    }
    /**
     * persist decides whether the size is persisted. The flow always takes the new pair, but only a
     * true flag writes storage, so a false update is lost on restart. Loaded values always carry
     * false.
     */
    override fun  updateCameraSize(value: Int, persist: Boolean) {
        _cameraSize.update { value to persist }
        if (persist) {
            scope.launch(Dispatchers.IO) { MmkvPreferences.putInt("key_camera_size", value) }
        }
    }
    fun loadMakeupParams() {
        scope.launch(Dispatchers.IO) {
            // A missing or empty string leaves the flow at its current map, which is empty unless
            // setMakeupParams has already replaced it.
            val json = MmkvPreferences.getString("key_makeup_custom_params", "")
            if (json?.isNotEmpty() == true) {
                // The TypeToken keeps the nested generic type for Gson. Values typed Any still
                // come back as Gson's default types, so a stored Int reads back as a Double.
                val typePair = object : TypeToken<Map<String, Map<String, Pair<String, Map<String, Any>>>>>() {}.type

                val gson = GsonBuilder()
                    .registerTypeAdapter(Pair::class.java, PairTypeAdapter())
                    .create()

                val map: Map<String, Map<String, Pair<String, Map<String, Any>>>> = gson.fromJson(json, typePair)
                _makeupParams.update { map }
            }
        }
    }
    /**
     * No flow is updated; getIntSetting sees the value only after this launched write runs.
     */
    override fun setIntSetting(key: String, value: Int) {
        scope.launch(Dispatchers.IO) { MmkvPreferences.putInt(key, value) }
    }

    override fun setGuideShown(shown: Boolean) {
        scope.launch(Dispatchers.IO) { MmkvPreferences.putBoolean("key_is_guide_showed", shown) }
    }

    override fun setTouchShooting(enabled: Boolean) {
        _touchShooting.update { enabled }
        scope.launch(Dispatchers.IO) { MmkvPreferences.putBoolean("key_setting_touch_shooting", enabled) }
    }

    /**
     * Storage only; isCameraFacingBack reads it back once the write has run.
     */
    override fun setCameraFacingBack(isBack: Boolean) {
        scope.launch(Dispatchers.IO) { MmkvPreferences.putBoolean("key_is_camera_facing_back", isBack) }
    }

    override fun setSelfFlashLight(enabled: Boolean) {
        _selfFlashLight.update { enabled }
        scope.launch(Dispatchers.IO) { MmkvPreferences.putBoolean("key_more_self_flash_light", enabled) }
    }

    /**
     * Returns false when the key was never written.
     */
    override fun isCameraFacingBack(): Boolean = MmkvPreferences.getBoolean("key_is_camera_facing_back", false)

    override fun setTimedContinuousBeat(enabled: Boolean) {
        _timedContinuousBeat.update { enabled }
        scope.launch(Dispatchers.IO) { MmkvPreferences.putBoolean("key_setting_timed_continuous_beat", enabled) }
    }

    override fun setCameraGrid(enabled: Boolean) {
        _cameraGrid.update { enabled }
        scope.launch(Dispatchers.IO) { MmkvPreferences.putBoolean("key_camera_grid", enabled) }
    }

    /**
     * The init read also defaults this key to 0 when it is missing.
     */
    override fun setCameraTimer(value: Int) {
        _cameraTimer.update { value }
        scope.launch(Dispatchers.IO) { MmkvPreferences.putInt("key_camera_timer", value) }
    }

    companion object
}
