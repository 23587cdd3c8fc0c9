/*
 * Sets up the effect SDK in the background, rates the device by CPU score, and tunes AI models,
 * rendering and beauty settings to that tier. initSdk starts an IO coroutine that initializes the
 * SDK with bytes from ChecksumSolver; prepareModels then computes deviceLevel and configures the
 * shared EffectStateHolder. deviceLevel is the state shared across the object, since
 * applyRenderConfig and configureBeauty both read it. A configureBeauty call made before
 * preparation finishes therefore sees the default tier 2.
 */
package app.checksum

import android.content.Context
import android.util.Log
import app.callback.EventListener
import app.mediasave.ModelStorage
import beauty.EffectParams
import cpu.DeviceScorer
import enums.AiType
import enums.BeautyMode
import enums.BeautyParam
import enums.SegmentMode
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import render.EffectSdk
import render.EffectSessionHolder
import render.EffectStateHolder

object FuSdkInitConfigurator {

    private val faceProcessorBundle = "model" + File.separator + "ai_face_processor.bundle"
    private val handProcessorBundle = "model" + File.separator + "ai_hand_processor.bundle"
    private val humanProcessorBundle = "model" + File.separator + "ai_human_processor.bundle"
    val beautificationBundle =
        "graphics" + File.separator + "face_beautification.bundle"
    private val lightMakeupBundle = "light_makeup" + File.separator + "light_makeup.bundle"
    val segmentBundle =
        "effect" + File.separator + "segment" + File.separator + "bg_segment.bundle"
    val humanOutlineBundle =
        "effect" + File.separator + "segment" + File.separator + "human_outline.bundle"

    /**
     * Holds the default tier until prepareModels replaces it; only code in this object can change
     * it.
     */
    var deviceLevel = 2
        private set

    val modelDir: String by lazy { ModelStorage.defaultDir() }

    /**
     * Shared across attempts and reset on success or after a final failure, so a later initSdk
     * gets its own retries.
     */
    private var retryCount = 0

    /**
     * Returns at once; setup finishes, retries or fails later on a background thread.
     */
    fun initSdk(context: Context) {
        initSdkWithRetry(context)
    }

    // Retries the SDK setup up to three times, 500 ms apart
    private fun initSdkWithRetry(context: Context) {
        // Any exception from initialize or prepareModels triggers a retry. That gives at most four
        // attempts, and after the last one the error is logged.
        CoroutineScope(Dispatchers.IO).launch {
            // An exception thrown inside prepareModels also lands in this catch, so a retry runs
            // initialize again from the start.
            try {
                val authBytes = ChecksumSolver.recoverBytes()
                EffectSdk.initialize(
                    context,
                    authBytes,
                    object : EventListener {
                        override fun onEventStart(eventCode: Int, msg: String) {
                            Log.d("FuSdkInitConfigurator", "success:$msg")
                        }

                        override fun onEventEnd(code: Int, errMsg: String) {
                            Log.d("FuSdkInitConfigurator", "onFail:$errMsg")
                        }
                    },
                )

                prepareModels()
                retryCount = 0
            } catch (e: Exception) {
                // retryCount counts retries, not attempts: failures at counts 0, 1 and 2 raise it
                // to 3, so the fourth failure takes the else branch.
                if (retryCount < 3) {
                    retryCount++
                    delay(500)
                    // Each retry launches a new coroutine, so the failed one ends right after
                    // scheduling it.
                    initSdkWithRetry(context)
                } else {
                    retryCount = 0
                    Log.e("FuSdkInitConfigurator", "init failed", e)
                }
            }
        }
    }

    // Maps the CPU score to a device tier from 4 (fast) down to -1 (slow)
    private fun computeDeviceLevel(): Int {
        val cpuCur = DeviceScorer().scoreCpu(null)
        // The bounds are strict: a score of exactly 78.0 gives 2, and 64.0 or lower gives -1, so
        // tier 0 never occurs.
        val level = when {
            cpuCur > 85.0 -> 4
            cpuCur > 78.0 -> 3
            cpuCur > 69.0 -> 2
            cpuCur > 64.0 -> 1
            else -> -1
        }
        return level
    }

    private suspend fun prepareModels() {
        withContext(Dispatchers.Default) {
            deviceLevel = computeDeviceLevel()
            val stateHolder = EffectStateHolder.instance
            stateHolder.setTrackingEnabled(false)
            // Tiers 1 and -1 share one mode value; since computeDeviceLevel returns only 4, 3, 2,
            // 1 or -1, the empty else never runs.
            when (deviceLevel) {
                4 -> {
                    stateHolder.setAiMode(0)
                }

                3 -> {
                    stateHolder.setAiMode(31 - 29)
                }

                2 -> {
                    stateHolder.setAiMode(31 - 1)
                }

                1 -> {
                    stateHolder.setAiMode(31 + 32)
                }

                -1 -> {
                    stateHolder.setAiMode(31 + 32)
                }

                else -> {
                }
            }
            stateHolder.loadAiModel(faceProcessorBundle, AiType.FUAITYPE_FACEPROCESSOR)
            stateHolder.loadAiModel(handProcessorBundle, AiType.FUAITYPE_HANDGESTURE)
            stateHolder.loadAiModel(humanProcessorBundle, AiType.FUAITYPE_HUMAN_PROCESSOR)
            stateHolder.setFaceMaxCount(4)
            stateHolder.setHandMaxCount(4)
            stateHolder.setHumanMaxCount(3)
            // Render settings come last, after deviceLevel has been set earlier in this same call.
            applyRenderConfig(stateHolder)
        }
    }

    private fun applyRenderConfig(stateHolder: EffectStateHolder) {
        // Tiers 2 to 4 get render mode 2 with GPU segmentation enabled; tiers 1 and -1 get mode 1
        // and leave segmentation untouched.
        stateHolder.setRenderMode(if (deviceLevel >= 2) 2 else 1)
        if (deviceLevel > 1) stateHolder.setSegmentMode(SegmentMode.MODE_SEG_GPU_METING)
        if (deviceLevel > 1) stateHolder.setSegmentEnabled(true)
    }

    /**
     * Sets four beauty parameters and enables beauty; low-device mode is switched on only for
     * tiers 1 and -1 and is never turned off here.
     */
    fun configureBeauty(fuRenderKit: EffectSessionHolder, faceBeauty: EffectParams) {
        faceBeauty.setParam(BeautyParam.REMOVE_POUCH_INTENSITY, BeautyMode.MODE2)
        faceBeauty.setParam(BeautyParam.REMOVE_NASOLABIAL_FOLDS_INTENSITY, BeautyMode.MODE2)
        faceBeauty.setParam(BeautyParam.EYE_ENLARGING_INTENSITY, BeautyMode.MODE3)
        faceBeauty.setParam(BeautyParam.MOUTH_INTENSITY, BeautyMode.MODE3)
        fuRenderKit.setBeautyEnabled(true)
        if (deviceLevel <= 1) {
            fuRenderKit.setLowDeviceMode(true)
        }
    }
}
