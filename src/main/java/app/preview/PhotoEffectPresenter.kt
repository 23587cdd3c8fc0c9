/*
 * Connects a GL photo preview to an effect renderer and captures one processed frame as a Bitmap
 * when asked. The constructor takes the shared session and state holders and builds a
 * FrameRenderer whose output goes to deliverBitmap. It also passes an anonymous
 * PreviewEventListener to EffectRenderer, which reports mode changes, pipeline changes and frame
 * output through it. requestSnapshot sets a volatile flag; the next frame output whose texture has
 * a positive width clears the flag and renders that texture, so each request yields at most one
 * bitmap. Lifecycle resume, pause and destroy are forwarded to the renderer.
 */
package app.preview

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pipeline.EffectPipeline
import pipeline.FrameData
import pipeline.FrameOutput
import modes.ImageSource2
import modes.ProcessorType
import modes.RenderMode
import render.EffectSessionHolder
import render.EffectStateHolder
import events.PreviewEventListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.LifecycleOwner
import capture.FrameRenderer
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import surface.EffectRenderer
import transform.DefaultTransform

class PhotoEffectPresenter(lifecycleOwner: LifecycleOwner, fuSdkInitConfigurator: SdkConfigurator, glSurfaceView: GLSurfaceView, photoFilePath: String, callback: BitmapCallback) : DefaultLifecycleObserver {
    private var effectSession: EffectSessionHolder
    private var effectState: EffectStateHolder
    private val eventListener: PreviewEventListener
    private val effectRenderer: EffectRenderer
    private val sdkConfigurator: SdkConfigurator
    private val frameRenderer: FrameRenderer
    private val lifecycleOwner: LifecycleOwner
    private val resultCallback: BitmapCallback
    private var processorType: ProcessorType
    @Volatile
    private var snapshotPending:Boolean = false

    interface BitmapCallback {
        fun onBitmapReady(bitmap: Bitmap)
    }

    init {
        this.lifecycleOwner = lifecycleOwner
        this.sdkConfigurator = fuSdkInitConfigurator
        this.resultCallback = callback
        this.effectSession = EffectSessionHolder.instance
        this.effectState = EffectStateHolder.instance
        // The rendered bitmap from FrameRenderer is handed to deliverBitmap.
        this.frameRenderer = FrameRenderer { bitmap -> deliverBitmap(bitmap) }
        // The processor type decides which max-face count updateMaxFaces reads and whether
        // onPipelineChanged applies mode settings.
        this.processorType = ProcessorType.FACE_PROCESSOR
        this.eventListener = object : PreviewEventListener {
            var maxFaces: Int = 1
            private var frameHeight: Int = 0
            private var frameWidth: Int = 0

            override fun onEffectsUpdated() {
                updateMaxFaces()
            }

            // Video mode sets the source and render mode and then refreshes the session. Image
            // mode sets both but does not refresh.
            override fun onVideoModeSelected() {
                effectState.setImageSource(ImageSource2.VIDEO)
                effectState.setRenderMode(RenderMode.VIDEO)
                effectSession.refresh()
            }

            override fun onImageModeSelected() {
                effectState.setImageSource(ImageSource2.IMAGE)
                effectState.setRenderMode(RenderMode.IMAGE)
            }

            override fun onFrameSizeChanged(width: Int, height: Int) {
                frameWidth = width
                frameHeight = height
            }

            override fun onPipelineChanged(pipeline: EffectPipeline) {
                // Mode settings are reapplied only when more than one face is allowed and the face
                // processor is active.
                if (sdkConfigurator.faceLimit > 1 && processorType === ProcessorType.FACE_PROCESSOR) {
                    applyModeSettings()
                }
            }

            override fun onFrameOutput(outputData: FrameOutput, frameData: FrameData) {
                handleFrameOutput(outputData, frameData.faceData)
            }

            private fun handleFrameOutput(outputData: FrameOutput, faceData: FloatArray) {
                // A frame without a texture is skipped, and any pending snapshot waits for a later
                // frame.
                val texture = outputData.texture ?: return
                // The flag is cleared before rendering, so one request produces one render even if
                // more frames arrive.
                if (texture.width > 0 && snapshotPending) {
                    snapshotPending = false
                    frameRenderer.render(texture.width, faceData, DefaultTransform.transformMatrix, texture.height, texture.id)
                }
            }

            private fun updateMaxFaces() {
                // Hand and human processors read their own limits. Every other type falls back to
                // the face limit.
                val newMax = when (processorType) {
                    ProcessorType.HAND_GESTURE_PROCESSOR -> effectState.handMaxFaces()
                    ProcessorType.HUMAN_PROCESSOR -> effectState.humanMaxFaces()
                    else -> effectState.faceMaxFaces()
                }
                if (this.maxFaces != newMax) {
                    this.maxFaces = newMax
                }
            }
        }
        // EffectRenderer is created last because it needs eventListener to be already assigned.
        this.effectRenderer = EffectRenderer(glSurfaceView, photoFilePath, eventListener)
        // From this point on, lifecycle events reach onResume, onPause and onDestroy.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * For example, with sdkConfigurator.maxFaces = 2 and faceCount(0) returning 2, mode becomes 3
     * with faceTracking on. With 1 face, mode becomes 2 with tracking off. Each branch writes only
     * when the mode differs, and does nothing when params is null.
     */
    private fun applyModeSettings() {
        if (effectState.faceCount(0) >= sdkConfigurator.maxFaces) {
            if (effectSession.params != null && effectSession.params!!.mode != 3) {
                effectSession.params!!.mode = 3
                effectSession.params!!.faceTracking = true
            }
        } else {
            if (effectSession.params != null && effectSession.params!!.mode != 2) {
                effectSession.params!!.mode = 2
                effectSession.params!!.faceTracking = false
            }
        }
    }

    /**
     * The callback runs on the IO dispatcher inside the owner's lifecycleScope. Receivers must
     * move to the main thread for UI work, and the launch is cancelled when the owner is
     * destroyed.
     */
    private fun deliverBitmap(bitmap: Bitmap?) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            resultCallback.onBitmapReady(bitmap!!)
        }
    }

    fun setPreviewEnabled(enabled: Boolean) {
        effectRenderer.setPreviewEnabled(enabled)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        effectRenderer.release()
    }

    /**
     * Only sets the flag. The capture happens on the next frame output that has a texture.
     */
    fun requestSnapshot() {
        snapshotPending = true
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        effectRenderer.resume()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        effectRenderer.pause()
    }
}
