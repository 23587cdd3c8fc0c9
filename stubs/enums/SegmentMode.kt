// Stand-in for the FaceUnity SDK's body-segmentation modes (shrunk `enums.SegmentMode`).
package enums

enum class SegmentMode {
    MODE_SEG_GPU_METING,
}
