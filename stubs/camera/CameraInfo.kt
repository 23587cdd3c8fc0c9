// Stand-in for the camera device's description of an opened camera (camera.CameraInfo).
package camera

data class CameraInfo(
    val isFront: Boolean,
    val previewWidth: Int,
    val previewHeight: Int,
    val maxZoom: Float,
)
