/*
 * Each flow gives the current stored value and then each change, and the matching setter writes
 * that value. The guide-shown state and the camera facing are read through plain getters instead
 * of flows.
 */
package app.camera.settings

import kotlinx.coroutines.flow.StateFlow

/**
 * The camera's stored preferences: each setting as a flow the screens collect, and its setter.
 * CameraSettingsStore keeps them in MmkvPreferences.
 */
interface CameraPreferences {
    /**
     * The Int and Boolean in this pair match the two arguments that updateCameraSize takes.
     */
    val cameraSizeFlow: StateFlow<Pair<Int, Boolean>>
    val cameraGridFlow: StateFlow<Boolean>
    val timedBeatFlow: StateFlow<Boolean>
    val consecutiveShotsFlow: StateFlow<Int>
    val hdPreviewFlow: StateFlow<Boolean>
    val cameraTimerFlow: StateFlow<Int>
    val touchShootingFlow: StateFlow<Boolean>
    val shutterSoundFlow: StateFlow<Boolean>
    val selfFlashFlow: StateFlow<Boolean>
    val firstTimeMakeupFlow: StateFlow<Boolean>
    val styleKeyFlow: StateFlow<String?>
    /**
     * Nested maps: two String keys lead to a pair of a String and a map of values. setMakeupParams
     * takes the same shape.
     */
    val makeupParamsFlow: StateFlow<Map<String, Map<String, Pair<String, Map<String, Any>>>>>
    val languageTagFlow: StateFlow<String>

    fun updateCameraSize(value: Int, persist: Boolean)
    fun setCameraGrid(enabled: Boolean)
    fun isGuideShown(): Boolean
    fun setGuideShown(shown: Boolean)
    fun isCameraFacingBack(): Boolean
    fun setCameraFacingBack(isBack: Boolean)
    fun setTouchShooting(enabled: Boolean)
    fun setShutterSound(enabled: Boolean)
    fun setHdPreview(enabled: Boolean)
    fun setSelfFlashLight(enabled: Boolean)
    fun setTimedContinuousBeat(enabled: Boolean)
    /**
     * Takes a raw key, so it can write an int setting that has no setter of its own.
     */
    fun setIntSetting(key: String, value: Int)
    fun setCameraTimer(value: Int)
    fun setFirstTimeMakeup(shown: Boolean)
    fun setStyleKey(value: String?)
    fun setMakeupParams(params: Map<String, Map<String, Pair<String, Map<String, Any>>>>)
}
