// Stand-in for the FaceUnity SDK's texture video recorder (shrunk `ca.i_2`): each rendered texture it is given goes,
// unchanged, to the camera's recorder stand-in (camera.VideoRecorder) writing a file in the app's cache.
package com.faceunity.core.media

import android.content.Context
import android.opengl.GLSurfaceView
import camera.VideoRecorder
import capture.FrameRenderer
import java.io.File

class TextureVideoRecorder(private val context: Context, private val callback: RecordingCallback) {
    private val recorder = VideoRecorder()
    private var frames = 0

    /** Starts a recording of the given size; the source path names nothing in the output. */
    fun start(glSurfaceView: GLSurfaceView, height: Int, width: Int, sourcePath: String?) {
        frames = 0
        recorder.start(File(context.cacheDir, "edit_record_${System.currentTimeMillis()}.mp4"))
        callback.onPrepared()
    }

    fun writeFrame(textureId: Int, faceData: FloatArray, transformMatrix: FloatArray) {
        val frame = FrameRenderer.read(textureId) ?: return
        recorder.writeFrame(frame)
        frames++
        callback.onProgress(frames * 33L / 1000)
    }

    fun stop() {
        recorder.stop()?.let(callback::onRecordFinished)
    }
}
