package app.camera.settings

import Lj.d0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AppStateHolder(private val scope: CoroutineScope) : CameraPreferences {
    /**
     * The camera size pair starts as (1, false).
     */
    private val loading = MutableStateFlow(1 to false)
    private val refreshing = MutableStateFlow(false)
    private val ready = MutableStateFlow(false)
    private val count = MutableStateFlow(0)
    private val total = MutableStateFlow(0)
    private val paused = MutableStateFlow(false)
    private val index = MutableStateFlow(0)
    private val enabled = MutableStateFlow(false)
    private val visible = MutableStateFlow(false)
    private val active = MutableStateFlow(false)
    private val busy = MutableStateFlow(false)
    private val message = MutableStateFlow("")
    private val dirty = MutableStateFlow(false)
    private val error = MutableStateFlow<Any?>(null)
    /**
     * Starts as an empty map so the first collector always receives a non-null value.
     */
    private val stateFlow = MutableStateFlow<Any?>(emptyMap<Any?, Any?>())
    /**
     * Read-only view, so writes go only through setMakeupParams.
     */
    private val sharedState = stateFlow.asStateFlow()

    override fun getCameraSizeFlow(): StateFlow<Pair<Int, Boolean>> = loading

    override fun updateCameraSize(size: Int, deep: Boolean) {}

    override fun getCameraGridFlow(): StateFlow<Boolean> = refreshing

    override fun setCameraGrid(value: Boolean) {}

    override fun isGuideShown(): Boolean = false

    override fun setGuideShown(shown: Boolean) {}

    override fun isCameraFacingBack(): Boolean = false

    override fun setCameraFacingBack(back: Boolean) {}

    override fun getTouchShootingFlow(): StateFlow<Boolean> = enabled

    override fun setTouchShooting(enabled: Boolean) {}

    override fun getShutterSoundFlow(): StateFlow<Boolean> = visible

    override fun setShutterSound(enabled: Boolean) {}

    override fun getHdPreviewFlow(): StateFlow<Boolean> = paused

    override fun setHdPreview(enabled: Boolean) {}

    override fun getSelfFlashFlow(): StateFlow<Boolean> = active

    override fun setSelfFlashLight(enabled: Boolean) {}

    override fun getTimedBeatFlow(): StateFlow<Boolean> = ready

    override fun setTimedContinuousBeat(enabled: Boolean) {}

    override fun getConsecutiveShotsFlow(): StateFlow<Int> = count

    override fun setIntSetting(key: String, value: Int) {
        // Runs asynchronously in scope: the call returns before MMKV is written, and it updates
        // neither the count nor the index flow.
        scope.launch(d0_2.b()) {
            MmkvPreferences.putInt(key, value)
        }
    }

    override fun setCameraTimer(value: Int) {}

    override fun getCameraTimerFlow(): StateFlow<Int> = index

    override fun getLanguageTagFlow(): StateFlow<String> = message

    override fun getFirstTimeMakeupFlow(): StateFlow<Boolean> = dirty

    override fun setFirstTimeMakeup(enabled: Boolean) {}

    override fun setStyleKey(value: String) {}

    override fun getStyleKeyFlow(): StateFlow<Any?> = error

    override fun getMakeupParamsFlow(): StateFlow<Any?> = sharedState

    override fun setMakeupParams(value: Map<out Any?, Any?>) {
        // Retry until the new map is stored atomically.
        while (true) {
            // compareAndSet compares by equality, so the loop retries only if another writer
            // changed the value between the read and the set. Storing a map equal to the current
            // one emits nothing to collectors.
            val currentValue = stateFlow.value
            if (stateFlow.compareAndSet(currentValue, value)) {
                return
            }
        }
    }
}
