// Stand-in for the FaceUnity SDK's video renderer (shrunk `ua.c_2`): it plays the video's frames, unchanged, to the render
// listener about 30 times a second. It reads the frame-by-frame files the camera's recorder stand-in writes (JPEG frames
// one after the other); a file it cannot read has no frames, and its playback ends at once.
package com.faceunity.core.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import capture.FrameRenderer
import events.PreviewEventListener
import java.io.File
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import pipeline.FrameData
import pipeline.FrameOutput

class VideoEffectRenderer(
    private val glSurfaceView: GLSurfaceView,
    videoPath: String,
    private val listener: PreviewEventListener,
    loop: Boolean,
    playOnResume: Boolean,
) {
    private val handler = Handler(Looper.getMainLooper())
    private val frameSizes = ArrayList<Pair<Int, Int>>()
    private val frames: List<Int> = readFrames(File(videoPath)).map(FrameRenderer::upload)
    private var position = 0
    private var playing = false
    private var callback: PlaybackCallback? = null

    private val frame = object : Runnable {
        override fun run() {
            if (!playing) return
            if (position >= frames.size) {
                playing = false
                position = 0
                callback?.onPlayFinished()
                return
            }
            val (width, height) = frameSizes[position]
            listener.onFrameOutput(FrameOutput(FrameOutput.Texture(frames[position], width, height)), FrameData(FloatArray(0)))
            position++
            handler.postDelayed(this, FRAME_MS)
        }
    }

    init {
        glSurfaceView.setEGLContextClientVersion(2)
        glSurfaceView.setRenderer(object : GLSurfaceView.Renderer {
            override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {}

            override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) = GLES20.glViewport(0, 0, width, height)

            override fun onDrawFrame(gl: GL10?) = GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        })
        glSurfaceView.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
        frameSizes.firstOrNull()?.let { listener.onFrameSizeChanged(it.first, it.second) }
        handler.post { listener.onVideoModeSelected() }
    }

    private fun readFrames(file: File): List<Bitmap> {
        if (!file.isFile) return emptyList()
        val bytes = file.readBytes()
        val bitmaps = ArrayList<Bitmap>()
        var start = 0
        // Each frame starts with the JPEG start-of-image marker FF D8 and ends with the end-of-image marker FF D9.
        while (start + 1 < bytes.size) {
            if (bytes[start] != 0xFF.toByte() || bytes[start + 1] != 0xD8.toByte()) break
            var end = start + 2
            while (end + 1 < bytes.size && !(bytes[end] == 0xFF.toByte() && bytes[end + 1] == 0xD9.toByte())) end++
            val bitmap = BitmapFactory.decodeByteArray(bytes, start, end + 2 - start) ?: break
            bitmaps.add(bitmap)
            frameSizes.add(bitmap.width to bitmap.height)
            start = end + 2
        }
        return bitmaps
    }

    /** The video's length in milliseconds. */
    fun durationMs(): Long = frames.size * FRAME_MS

    /** Plays from the start and tells the callback when the last frame has been handed on. */
    fun play(callback: PlaybackCallback) {
        this.callback = callback
        position = 0
        start()
    }

    /** Plays from the start for a recording, which the callback is told has ended. */
    fun playForRecording(callback: PlaybackCallback) = play(callback)

    /** Stops the playback and goes back to the start. */
    fun stop() {
        playing = false
        position = 0
        handler.removeCallbacks(frame)
    }

    fun pause() {
        playing = false
        handler.removeCallbacks(frame)
    }

    fun resume() {
        if (callback != null && position > 0) start()
    }

    fun release() {
        stop()
        frames.forEach(FrameRenderer::delete)
    }

    private fun start() {
        handler.removeCallbacks(frame)
        playing = true
        handler.post(frame)
    }

    private companion object {
        const val FRAME_MS = 33L
    }
}
