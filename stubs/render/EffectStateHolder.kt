// Stand-in for the FaceUnity SDK's AI and render state (shrunk `render.EffectStateHolder`): it keeps
// the image source, render mode and tracking limits it is given; no face is ever tracked.
package render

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

    fun faceMaxFaces(): Int = 4

    fun handMaxFaces(): Int = 4

    fun humanMaxFaces(): Int = 3

    /** Faces tracked in the last frame: none, as the stand-in tracks nothing. */
    fun faceCount(type: Int): Int = 0

    companion object {
        @JvmStatic
        val instance: EffectStateHolder by lazy { EffectStateHolder() }
    }
}
