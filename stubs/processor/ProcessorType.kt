// Stand-in for the FaceUnity SDK's AI processor kinds (processor.ProcessorType).
package processor

enum class ProcessorType {
    FACE_PROCESSOR,
    HUMAN_PROCESSOR,
    HAND_GESTURE_PROCESSOR,
}
