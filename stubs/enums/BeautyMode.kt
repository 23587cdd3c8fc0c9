// Stand-in for the FaceUnity SDK's face-beauty algorithm versions (shrunk `enums.BeautyMode`).
package enums

enum class BeautyMode {
    MODE2,
    MODE3,
}
