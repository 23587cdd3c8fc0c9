// Stand-in for the FaceUnity SDK's photo renderer (shrunk `surface.EffectRenderer`): it loads the
// photo and, while resumed, hands it on as the rendered frame about 30 times a second, unchanged.
package surface

import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import capture.FrameRenderer
import events.PreviewEventListener
import pipeline.FrameData
import pipeline.FrameOutput
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class EffectRenderer(
    private val glSurfaceView: GLSurfaceView,
    photoFilePath: String,
    private val listener: PreviewEventListener,
) {
    private val handler = Handler(Looper.getMainLooper())
    private val photo = BitmapFactory.decodeFile(photoFilePath)
    private val textureId = photo?.let(FrameRenderer::upload) ?: 0
    private var running = false
    private var previewEnabled = true

    private val frame = object : Runnable {
        override fun run() {
            if (!running) return
            photo?.let { listener.onFrameOutput(FrameOutput(FrameOutput.Texture(textureId, it.width, it.height)), FrameData(FloatArray(0))) }
            handler.postDelayed(this, 33L)
        }
    }

    init {
        // The view draws through this renderer; the app asks it for a frame with requestRender.
        glSurfaceView.setEGLContextClientVersion(2)
        glSurfaceView.setRenderer(object : GLSurfaceView.Renderer {
            override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {}

            override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) = GLES20.glViewport(0, 0, width, height)

            override fun onDrawFrame(gl: GL10?) = GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        })
        glSurfaceView.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
        photo?.let { listener.onFrameSizeChanged(it.width, it.height) }
        // Told once the caller holds the renderer, as the SDK tells it from its render thread.
        handler.post { listener.onImageModeSelected() }
    }

    /** Draws the photo again. */
    fun refresh() {
        glSurfaceView.requestRender()
    }

    fun setPreviewEnabled(enabled: Boolean) {
        previewEnabled = enabled
        glSurfaceView.requestRender()
    }

    fun resume() {
        if (running) return
        running = true
        handler.post(frame)
    }

    fun pause() {
        running = false
        handler.removeCallbacks(frame)
    }

    fun release() {
        pause()
        FrameRenderer.delete(textureId)
    }
}
