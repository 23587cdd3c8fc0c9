/*
 * Serves camera and makeup settings to callers as read-only StateFlow views over private
 * MutableStateFlow fields, with each property handing out its backing flow directly so collectors
 * see every later assignment to it. Integer settings are persisted asynchronously through
 * MmkvPreferences on the injected scope. The makeup parameter map is replaced wholesale through a
 * compare-and-set loop on stateFlow.
 */
package app.camera.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The scope passed in owns the coroutines that setIntSetting starts, so cancelling it drops writes
 * that have not run yet.
 */
class AppStateHolder(private val scope: CoroutineScope) : CameraPreferences {
    /**
     * Pairs the camera size with the deep flag, starting at size 1 with deep false, and
     * cameraSizeFlow exposes it as is.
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
    private val error = MutableStateFlow<String?>(null)
    /**
     * A map keyed twice by strings, where each leaf pairs a string with a parameter map;
     * sharedState is its read-only view, which makeupParamsFlow returns.
     */
    private val stateFlow = MutableStateFlow<Map<String, Map<String, Pair<String, Map<String, Any>>>>>(emptyMap())
    private val sharedState = stateFlow.asStateFlow()

    override val cameraSizeFlow: StateFlow<Pair<Int, Boolean>> get() = loading

    override fun updateCameraSize(size: Int, deep: Boolean) {}

    override val cameraGridFlow: StateFlow<Boolean> get() = refreshing

    override fun setCameraGrid(value: Boolean) {}

    override fun isGuideShown(): Boolean = false

    override fun setGuideShown(shown: Boolean) {}

    override fun isCameraFacingBack(): Boolean = false

    override fun setCameraFacingBack(back: Boolean) {}

    override val touchShootingFlow: StateFlow<Boolean> get() = enabled

    override fun setTouchShooting(enabled: Boolean) {}

    override val shutterSoundFlow: StateFlow<Boolean> get() = visible

    override fun setShutterSound(enabled: Boolean) {}

    override val hdPreviewFlow: StateFlow<Boolean> get() = paused

    override fun setHdPreview(enabled: Boolean) {}

    override val selfFlashFlow: StateFlow<Boolean> get() = active

    override fun setSelfFlashLight(enabled: Boolean) {}

    override val timedBeatFlow: StateFlow<Boolean> get() = ready

    override fun setTimedContinuousBeat(enabled: Boolean) {}

    override val consecutiveShotsFlow: StateFlow<Int> get() = count

    override fun setIntSetting(key: String, value: Int) {
        // Returns before the write happens; the value goes through MmkvPreferences.putInt, which
        // also publishes a KeyChanged for the key, and separate calls run as separate IO
        // coroutines with no ordering between them.
        scope.launch(Dispatchers.IO) {
            MmkvPreferences.putInt(key, value)
        }
    }

    override fun setCameraTimer(value: Int) {}

    override val cameraTimerFlow: StateFlow<Int> get() = index

    override val languageTagFlow: StateFlow<String> get() = message

    override val firstTimeMakeupFlow: StateFlow<Boolean> get() = dirty

    override fun setFirstTimeMakeup(enabled: Boolean) {}

    override fun setStyleKey(value: String?) {}

    override val styleKeyFlow: StateFlow<String?> get() = error

    override val makeupParamsFlow: StateFlow<Map<String, Map<String, Pair<String, Map<String, Any>>>>> get() = sharedState

    override fun setMakeupParams(value: Map<String, Map<String, Pair<String, Map<String, Any>>>>) {
        // Retry until the new map is stored atomically.
        while (true) {
            // Takes a snapshot and swaps it for value only if no other writer changed the flow in
            // between; after a lost race the loop rereads and tries again. Because StateFlow
            // compares by equality, a map equal to the current one brings no new emission.
            val currentValue = stateFlow.value
            if (stateFlow.compareAndSet(currentValue, value)) {
                return
            }
        }
    }
}
