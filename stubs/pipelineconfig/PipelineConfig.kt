// Stand-in for the FaceUnity SDK's render-input enums (shrunk `pipelineconfig.*`).
package pipelineconfig

enum class InputType { EXTERNAL_INPUT_TYPE_IMAGE, EXTERNAL_INPUT_TYPE_VIDEO }

enum class CameraFacing { CAMERA_FRONT, CAMERA_BACK }

enum class Rotation { CCROT0, CCROT90, CCROT180, CCROT270, CCROT0_FLIPVERTICAL }

enum class TextureFlag { FU_ADM_FLAG_COMMON_TEXTURE, FU_ADM_FLAG_EXTERNAL_OES_TEXTURE }
