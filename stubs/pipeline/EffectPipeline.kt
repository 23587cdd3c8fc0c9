// Stand-in for the FaceUnity SDK's render input and output (shrunk `pipeline.*`): the frame to
// render (its texture, size and orientation) and the rendered texture.
package pipeline

import pipelineconfig.CameraFacing
import pipelineconfig.InputType
import pipelineconfig.Rotation
import pipelineconfig.TextureFlag

open class EffectPipeline(val width: Int = 0, val height: Int = 0) {
    var input: Input? = null
    var inputType: InputType = InputType.EXTERNAL_INPUT_TYPE_IMAGE
    var cameraFacing: CameraFacing = CameraFacing.CAMERA_BACK
    var textureRotation: Rotation = Rotation.CCROT0
    var bufferRotation: Rotation = Rotation.CCROT0
    var outputRotation: Rotation = Rotation.CCROT0

    fun builder(): Builder = Builder(this)

    class Builder(private val pipeline: EffectPipeline) {
        fun setInputType(type: InputType) = apply { pipeline.inputType = type }
        fun setCameraFacing(facing: CameraFacing) = apply { pipeline.cameraFacing = facing }
        fun setTextureRotation(rotation: Rotation) = apply { pipeline.textureRotation = rotation }
        fun setBufferRotation(rotation: Rotation) = apply { pipeline.bufferRotation = rotation }
        fun setOutputRotation(rotation: Rotation) = apply { pipeline.outputRotation = rotation }
    }

    /** The texture a frame comes in. */
    class Input(val flag: TextureFlag, val textureId: Int)
}

/** A rendered frame: the texture it is in. */
class FrameOutput(val texture: Texture?) {
    class Texture(val textureId: Int, val width: Int, val height: Int) {
        val id: Int get() = textureId
    }
}

class FrameData(val faceData: FloatArray)
