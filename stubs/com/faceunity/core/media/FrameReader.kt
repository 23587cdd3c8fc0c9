// Stand-in for the FaceUnity SDK's frame reader (shrunk `ca.f_2`): it hands the frames shown on a GL surface, as NV21
// bytes, to a prop that takes camera input. There is no camera on the edit screen's surface here, so it hands none.
package com.faceunity.core.media

import android.opengl.GLSurfaceView

class FrameReader(callback: Callback, glSurfaceView: GLSurfaceView, mirrored: Boolean) {
    /** The video the frames are read from while running; null for the surface itself. */
    var sourcePath: String? = null
        private set
    var isRunning = false
        private set

    interface Callback {
        fun onPreviewFrame(bytes: ByteArray, rotation: Int, type: Int)
        fun onPhotoFrame(bytes: ByteArray, rotation: Int, type: Int)
    }

    fun start(sourcePath: String?) {
        this.sourcePath = sourcePath
        isRunning = true
    }

    fun pause() {
        isRunning = false
    }

    fun release() {
        isRunning = false
        sourcePath = null
    }
}
