// Stand-in for the FaceUnity SDK's AI and render state (shrunk `render.EffectStateHolder`): it keeps
// the image source, render mode and tracking limits it is given; no face is ever tracked.
package render

import enums.AiType
import enums.SegmentMode
import modes.ImageSource2
import modes.RenderMode

class EffectStateHolder private constructor() {
    var imageSource: ImageSource2 = ImageSource2.IMAGE
        private set
    var renderMode: RenderMode = RenderMode.IMAGE
        private set

    fun setImageSource(source: ImageSource2) {
        imageSource = source
    }

    fun setRenderMode(mode: RenderMode) {
        renderMode = mode
    }

    /** Tracking, AI and segmentation settings as the app set them (FuSdkInitConfigurator). */
    var trackingEnabled = true
        private set
    var aiMode = 0
        private set
    var renderModeLevel = 2
        private set
    var segmentMode: SegmentMode? = null
        private set
    var segmentEnabled = false
        private set
    val loadedModels = LinkedHashMap<AiType, String>()
    private var faceMax = 4
    private var handMax = 4
    private var humanMax = 3

    fun setTrackingEnabled(enabled: Boolean) {
        trackingEnabled = enabled
    }

    fun setAiMode(mode: Int) {
        aiMode = mode
    }

    fun loadAiModel(bundle: String, type: AiType) {
        loadedModels[type] = bundle
    }

    fun setFaceMaxCount(count: Int) {
        faceMax = count
    }

    fun setHandMaxCount(count: Int) {
        handMax = count
    }

    fun setHumanMaxCount(count: Int) {
        humanMax = count
    }

    fun setRenderMode(level: Int) {
        renderModeLevel = level
    }

    fun setSegmentMode(mode: SegmentMode) {
        segmentMode = mode
    }

    fun setSegmentEnabled(enabled: Boolean) {
        segmentEnabled = enabled
    }

    fun faceMaxFaces(): Int = faceMax

    fun handMaxFaces(): Int = handMax

    fun humanMaxFaces(): Int = humanMax

    /** Faces tracked in the last frame: none, as the stand-in tracks nothing. */
    fun faceCount(type: Int): Int = 0

    companion object {
        @JvmStatic
        val instance: EffectStateHolder by lazy { EffectStateHolder() }
    }
}
