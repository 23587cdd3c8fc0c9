package com.faceunity.fu_ui.view

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.camera.settings.MmkvPreferences
import camera.CameraDevice
import camera.CameraInfo
import camera.VideoRecorder
import render.EffectSessionHolder
import java.io.File

/**
 * Runs the camera for CameraFragment: opens it while the view lifecycle is resumed, takes
 * pictures, records video with optional music, and forwards zoom, exposure and focus. Sizes are
 * camera sizes: the long side first. The stand-in camera device draws nothing onto the surface, at
 * any preview quality.
 */
class CameraPresenter(
    private val context: Context,
    lifecycleOwner: LifecycleOwner,
    private var cameraWidth: Int,
    private var cameraHeight: Int,
    surfaceView: GLSurfaceView,
    private val callback: Callback,
    hdPreview: Boolean,
) : DefaultLifecycleObserver {

    interface Callback {
        fun onPictureTaken(image: Bitmap)
        fun onPictureFailed()
        fun onRecordFinished(file: File?)
        fun onCameraOpened(camera: CameraInfo)
        fun onRecordProgress(time: Long)
    }

    private val device = CameraDevice()
    private val recorder = VideoRecorder()
    private val handler = Handler(Looper.getMainLooper())
    private var frontCamera = !MmkvPreferences.getBoolean(KEY_FACING_BACK, false)
    private var recordStart = 0L
    private var musicPath: String? = null
    private var musicEnabled = true
    private var musicPlayer: MediaPlayer? = null

    private val recordTick = object : Runnable {
        override fun run() {
            if (recorder.isRecording) {
                device.captureFrame()?.let { recorder.writeFrame(it) }
                callback.onRecordProgress(SystemClock.elapsedRealtime() - recordStart)
                handler.postDelayed(this, RECORD_TICK_MS)
            }
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        openCamera()
    }

    override fun onPause(owner: LifecycleOwner) {
        if (isRecording()) {
            stopRecord()
        }
        device.close()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        releaseMusic()
    }

    private fun openCamera() {
        // Frames are portrait: the short camera side is the frame width.
        callback.onCameraOpened(device.open(frontCamera, cameraHeight, cameraWidth))
    }

    fun takePicture() {
        val frame = device.captureFrame()
        if (frame != null) {
            callback.onPictureTaken(frame)
        } else {
            callback.onPictureFailed()
        }
    }

    fun setZoom(zoom: Float) {
        device.setZoom(zoom)
    }

    fun getCurrentZoom(): Float = device.zoom

    fun getMaxZoom(): Float = device.info?.maxZoom ?: CameraDevice.MAX_ZOOM

    fun setExposure(exposure: Float) {
        device.setExposure(exposure)
    }

    fun focus(x: Float, y: Float, size: Int) {
        device.focus(x, y)
    }

    /** The preview with its effects (beauty, filter, makeup) or without them, as the renderer draws it. */
    fun setEnabled(enabled: Boolean) {
        EffectSessionHolder.instance.setBeautyEnabled(enabled)
    }

    fun isFrontCamera(): Boolean = frontCamera

    fun switchCamera() {
        frontCamera = !frontCamera
        if (device.isOpen) {
            openCamera()
        }
    }

    fun setPreviewSize(width: Int, height: Int) {
        if (width == cameraWidth && height == cameraHeight) return
        cameraWidth = width
        cameraHeight = height
        if (device.isOpen) {
            openCamera()
        }
    }

    fun setMusic(path: String) {
        releaseMusic()
        musicPath = path
    }

    fun setMusicEnabled(enabled: Boolean) {
        musicEnabled = enabled
        if (!enabled) {
            musicPlayer?.pause()
        }
    }

    fun clearMusic() {
        releaseMusic()
        musicPath = null
    }

    fun isRecording(): Boolean = recorder.isRecording

    fun startRecord() {
        if (isRecording() || !device.isOpen) return
        recorder.start(File(context.cacheDir, "record_${System.currentTimeMillis()}.mp4"))
        recordStart = SystemClock.elapsedRealtime()
        startMusic()
        handler.post(recordTick)
    }

    fun stopRecord() {
        handler.removeCallbacks(recordTick)
        musicPlayer?.pause()
        callback.onRecordFinished(recorder.stop())
    }

    private fun startMusic() {
        val path = musicPath ?: return
        if (!musicEnabled) return
        val player = musicPlayer ?: runCatching {
            MediaPlayer().apply {
                context.assets.openFd(path).use { setDataSource(it.fileDescriptor, it.startOffset, it.length) }
                isLooping = true
                prepare()
            }
        }.getOrNull()?.also { musicPlayer = it }
        player?.seekTo(0)
        player?.start()
    }

    private fun releaseMusic() {
        musicPlayer?.release()
        musicPlayer = null
    }

    companion object {
        private const val KEY_FACING_BACK = "key_is_camera_facing_back"
        private const val RECORD_TICK_MS = 100L
    }
}
