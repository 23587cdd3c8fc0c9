// Stand-in for the FaceUnity SDK's input and processor enums (shrunk `modes.*`).
package modes

enum class ImageSource2 { IMAGE, VIDEO }

enum class RenderMode { IMAGE, VIDEO }

enum class ProcessorType { FACE_PROCESSOR, HAND_GESTURE_PROCESSOR, HUMAN_PROCESSOR }
