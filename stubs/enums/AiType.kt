// Stand-in for the FaceUnity SDK's AI model kinds (shrunk `enums.AiType`).
package enums

enum class AiType {
    FUAITYPE_FACEPROCESSOR,
    FUAITYPE_HANDGESTURE,
    FUAITYPE_HUMAN_PROCESSOR,
}
