// Stand-in for the FaceUnity SDK's render kit (shrunk `render.EffectSessionHolder`): it keeps the
// parameters, effect bundle and state it is given; frames go through the stand-in renderer unchanged.
package render

import beauty.EffectParams
import java.util.concurrent.ConcurrentHashMap
import pipeline.EffectPipeline
import pipeline.FrameOutput
import prop.Prop
import prop.PropContainer

class EffectSessionHolder private constructor() {

    /** The face-beauty parameters of the session, once set. */
    var params: EffectParams? = EffectParams()

    private val itemParams = ConcurrentHashMap<String, Any>()

    /** The effect bundle loaded, and its kind. */
    var effectPath: String? = null
        private set
    var effectType: String? = null
        private set

    var isPaused = false
        private set

    var beautyEnabled = false
        private set
    var lowDeviceMode = false
        private set

    fun setBeautyEnabled(enabled: Boolean) {
        beautyEnabled = enabled
    }

    fun setLowDeviceMode(enabled: Boolean) {
        lowDeviceMode = enabled
    }

    fun refresh() {}

    fun setItemParam(name: String, value: Any) {
        itemParams[name] = value
    }

    fun removeItemParam(name: String) {
        itemParams.remove(name)
    }

    fun getItemParam(name: String): Any? = itemParams[name]

    fun loadEffect(path: String?, type: String?) {
        effectPath = path
        effectType = type
    }

    fun setPaused(paused: Boolean) {
        isPaused = paused
    }

    /** Renders a frame; the stand-in hands the input texture on unchanged. */
    fun render(pipeline: EffectPipeline): FrameOutput =
        FrameOutput(pipeline.input?.let { FrameOutput.Texture(it.textureId, pipeline.width, pipeline.height) })

    fun release() {
        itemParams.clear()
        effectPath = null
        effectType = null
    }

    /** The face-beauty parameters, effect props and background effect the app set (FaceMakeupStore). */
    var faceBeauty: EffectParams? = null
        private set
    val propContainer = PropContainer()
    var backgroundEffect: Prop? = null
        private set

    fun setFaceBeautyParams(faceBeauty: EffectParams) {
        this.faceBeauty = faceBeauty
    }

    fun setBackgroundProp(effect: Prop?) {
        backgroundEffect = effect
    }

    companion object {
        @JvmStatic
        val instance: EffectSessionHolder by lazy { EffectSessionHolder() }
    }
}
