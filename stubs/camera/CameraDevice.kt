// Stand-in for the camera device: opens a front or back "camera" whose frames are plain images of
// the preview size; zoom, exposure and focus are kept as settings.
package camera

import android.graphics.Bitmap
import android.graphics.Color

class CameraDevice {

    var info: CameraInfo? = null
        private set
    var zoom = 1.0f
        private set
    var exposure = 0.5f
        private set
    var focusX = 0f
        private set
    var focusY = 0f
        private set

    val isOpen: Boolean
        get() = info != null

    fun open(front: Boolean, width: Int, height: Int): CameraInfo {
        zoom = 1.0f
        return CameraInfo(front, width, height, MAX_ZOOM).also { info = it }
    }

    fun close() {
        info = null
    }

    fun setZoom(value: Float) {
        zoom = value.coerceIn(1.0f, info?.maxZoom ?: MAX_ZOOM)
    }

    fun setExposure(value: Float) {
        exposure = value.coerceIn(0f, 1f)
    }

    fun focus(x: Float, y: Float) {
        focusX = x
        focusY = y
    }

    /**
     * The current frame; null while the camera is closed.
     */
    fun captureFrame(): Bitmap? {
        val opened = info ?: return null
        val frame = Bitmap.createBitmap(
            opened.previewWidth.coerceAtLeast(1),
            opened.previewHeight.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        frame.eraseColor(Color.GRAY)
        return frame
    }

    companion object {
        const val MAX_ZOOM = 4.0f
    }
}
