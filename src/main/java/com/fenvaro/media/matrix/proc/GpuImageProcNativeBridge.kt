/*
 * Declares the JNI entry points of the image-processing library and the Kotlin callbacks that
 * native code invokes. Processors, algorithms, frames, buffers and converters are passed around as
 * Long handles returned by the create functions. Three callbacks tie native events to Kotlin
 * state. onGpuImageProcGlPrepared forwards the current EGL context to
 * GpuImageProc.shareEglContext. onAlgorithmReleased disables an Algorithm. onImageAvailable copies
 * four-byte-per-pixel frame data into the editor filter manager's bitmap and hands that bitmap to
 * the filter handler.
 */
package com.fenvaro.media.matrix.proc

import texture.TextureOutputImpl

import android.graphics.Bitmap
import android.opengl.EGL14
import android.util.Log

import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.output.ImageDataOutput
import com.fenvaro.media.matrix.proc.output.TextureDataOutput

import editor.EditorFilterHandler
import editor.EditorImageDataOutput

import java.lang.ref.SoftReference
import java.nio.ByteBuffer

/**
 * JNI bridge. The external functions are bound in fenvaro_image_proc, and the plain functions are
 * called back from native code.
 */
class GpuImageProcNativeBridge {

    companion object {
        /**
         * Runs on first use of the companion, so the library is loaded before any external
         * function is called. A missing library fails there with UnsatisfiedLinkError.
         */
        init {
            System.loadLibrary("fenvaro_image_proc")
        }

        /**
         * Returns the handle that GpuImageProc stores and passes back as nativePointer to the
         * other GpuImageProc functions.
         */
        @JvmStatic
        external fun createGpuImageProc(nativePointer: Long, name: String?, proc: GpuImageProc?): Long

        @JvmStatic
        external fun releaseGpuImageProc(nativePointer: Long)

        @JvmStatic
        external fun setGpuImageProcDataOutput(nextNativePointer: Long, dataOutputNativePointer: Long)

        @JvmStatic
        external fun setGpuImageProcIsStreamMode(nextNativePointer: Long, isStreamMode: Boolean)

        /**
         * Like the other GlContext getters, this returns a Long handle rather than an EGLContext
         * object.
         */
        @JvmStatic
        external fun getGpuImageProcGlContext(nativePointer: Long): Long

        @JvmStatic
        external fun addAlgorithm(nativePointer: Long, algorithmNativePointer: Long)

        @JvmStatic
        external fun removeAlgorithm(nativePointer: Long, algorithmNativePointer: Long)

        @JvmStatic
        external fun sendGpuImageProcImageFrame(nativePointer: Long, imageFrameNativePointer: Long)

        @JvmStatic
        external fun sendGpuImageProcFrame(nativePointer: Long, frameNativePointer: Long)

        @JvmStatic
        external fun sendGpuImageProcByteArray(nativePointer: Long, data: ByteArray, width: Int, height: Int, imageFormat: Int)

        @JvmStatic
        external fun sendGpuImageProcBitmap(nativePointer: Long, bitmap: Bitmap)

        @JvmStatic
        external fun applyGpuImageProcBitmap(nativePointer: Long, bitmap: Bitmap): Boolean

        @JvmStatic
        external fun setGpuImageProcIsCanOutput(nativePointer: Long, canOutput: Boolean)

        @JvmStatic
        external fun createImageDataOutput(iImageDataOutput: ImageDataOutput): Long

        @JvmStatic
        external fun createTextureDataOutput(iTextureDataOutput: TextureDataOutput): Long

        @JvmStatic
        external fun setCACOTextureBufferDataOutput(nativePointer: Long, textureDataOutputNativePointer: Long)

        /**
         * Returns a Long handle that the other CACOTextureBuffer functions take as their first
         * argument.
         */
        @JvmStatic
        external fun createCACOTextureBuffer(nativePointer: Long, name: String): Long

        @JvmStatic
        external fun sendCACOTextureBufferFrame(nativePointer: Long, frameNativePointer: Long)

        @JvmStatic
        external fun releaseCACOTextureBuffer(nativePointer: Long)

        @JvmStatic
        fun onTextureIdCreated(weakProc: SoftReference<*>, textureId: Int) {
            weakProc.get()
        }

        @JvmStatic
        fun onTextureIdDestroy(weakProc: SoftReference<*>, textureId: Int) {
            weakProc.get()
        }

        @JvmStatic
        fun onGpuImageProcGlPrepared(proc: GpuImageProc?) {
            // Native code may pass null, which is ignored.
            proc ?: return
            // Locks on proc so that prepared callbacks for the same processor run one at a time.
            synchronized(proc) {
                val eglContext = EGL14.eglGetCurrentContext()
                // The argument is the context current on this thread, so shareEglContext takes its
                // direct path without creating a pbuffer, and the returned context is not kept.
                proc.shareEglContext(eglContext)
            }
        }

        @JvmStatic
        fun onGpuImageProcGlReleased(proc: GpuImageProc?) {
        }

        @JvmStatic
        fun onTextureAvailable(
            output: TextureDataOutput,
            textureFrameNativePointer: Long,
            width: Int,
            height: Int,
            textureId: Int,
        ) {
            output as TextureOutputImpl
            // 此输出的纹理回调总是抛出空指针异常
            throw NullPointerException()
        }

        @JvmStatic
        fun onImageAvailable(output: ImageDataOutput, data: ByteArray?, width: Int, height: Int) {
            // Throws ClassCastException for any output other than EditorImageDataOutput.
            val filterManager = (output as EditorImageDataOutput).filterManager
            // iFilterManager 未初始化时抛出异常
            filterManager.iFilterManager
            // A null frame, a missing bitmap or a recycled bitmap drops the frame without
            // notifying the filter handler.
            if (data != null) {
                val bitmap = filterManager.bitmap
                if (bitmap != null && !bitmap.isRecycled) {
                    try {
                        // A new buffer of four bytes per pixel is allocated for every frame, so
                        // 1080x1920 takes 8,294,400 bytes. put throws BufferOverflowException if
                        // data is longer than that, and this catch does not handle it.
                        filterManager.buffer = ByteBuffer.allocate(width * height * 4)
                        filterManager.buffer!!.rewind()
                        filterManager.buffer!!.put(data)
                        // Rewinding before the copy makes copyPixelsFromBuffer read from offset 0.
                        filterManager.buffer!!.rewind()
                        filterManager.bitmap!!.copyPixelsFromBuffer(filterManager.buffer)
                        (filterManager.iFilterManager as EditorFilterHandler).onBitmapAvailable(filterManager.bitmap!!)
                    } catch (e: OutOfMemoryError) {
                        // Only OutOfMemoryError is caught, in which case the frame is skipped and
                        // the handler is not called.
                        Log.e("EditorFilterManager", "onImageAvailable e=" + e.message)
                    }
                }
            }
        }

        @JvmStatic
        external fun createImageFrameFromBitmap(bitmap: Bitmap): Long

        @JvmStatic
        external fun createImageFrameFromBlob(data: ByteArray): Long

        @JvmStatic
        external fun releaseImageFrame(imageFrameNativePointer: Long)

        /**
         * There is one setter per value type, and each sets the parameter named paramName on the
         * native object at nativePointer.
         */
        @JvmStatic
        external fun setParameterLong(nativePointer: Long, paramName: String, paramValue: Long)

        @JvmStatic
        external fun setParameterInt(nativePointer: Long, paramName: String, paramValue: Int)

        @JvmStatic
        external fun setParameterBoolean(nativePointer: Long, paramName: String, paramValue: Boolean)

        @JvmStatic
        external fun setParameterFloat(nativePointer: Long, paramName: String, paramValue: Float)

        @JvmStatic
        external fun setParameterByteArray(nativePointer: Long, paramName: String, paramValue: ByteArray)

        @JvmStatic
        external fun setParameterBitmap(nativePointer: Long, paramName: String, paramValue: Bitmap)

        @JvmStatic
        external fun getParameter(nativePointer: Long): Long

        @JvmStatic
        external fun invalidateAlgorithm(nativePointer: Long)

        @JvmStatic
        external fun createAlgorithm(factoryClassNativePointer: Long, algorithm: Algorithm): Long

        @JvmStatic
        fun onAlgorithmReleased(algorithm: Algorithm?) {
            algorithm ?: return
            // Once disabled, the algorithm is rejected by GpuImageProc.addAlgorithm with
            // IllegalStateException.
            algorithm.isEnabled = false
        }

        /************************** Texture Frame ***************************/

        @JvmStatic
        external fun getImageFrameWidth(imageFrameNativePointer: Long): Int

        @JvmStatic
        external fun getImageFrameHeight(imageFrameNativePointer: Long): Int

        /**
         * Like the texture callbacks in this class, this receives its owner as a SoftReference,
         * whose referent the garbage collector may clear under memory pressure.
         */
        @JvmStatic
        external fun createTextureFrameWrapper(weakProc: SoftReference<*>, width: Int, height: Int, textureId: Int): Long

        @JvmStatic
        external fun releaseTextureFrameWrapper(textureFrameNativePointer: Long)

        @JvmStatic
        external fun updateTransformMatrix(textureFrameNativePointer: Long, matrix: FloatArray?)

        @JvmStatic
        external fun setTextureFrameLandmarks(textureFrameNativePointer: Long, landmarks: FloatArray?)

        @JvmStatic
        external fun onTextureFrameAvailable(textureFrameNativePointer: Long)

        @JvmStatic
        external fun releaseTextureFrame(textureFrameNativePointer: Long)

        @JvmStatic
        fun onNewTextureFrame(weakProc: SoftReference<*>, textureFrameNativePointer: Long, width: Int, height: Int, textureId: Int) {
            weakProc.get()
        }

        @JvmStatic
        fun onTextureFrameWrapperReleased(textureFrameWrapperNativePointer: SoftReference<*>) {
            textureFrameWrapperNativePointer.get()
        }

        /**************************** Texture to SurfaceTexture ****************************/
        @JvmStatic
        external fun createTextureToSurfaceConverter(gpuImageProcNativePointer: Long, name: String): Long

        /**
         * Each TextureToSurfaceConverter function takes the Long handle returned by
         * createTextureToSurfaceConverter as its first argument.
         */
        @JvmStatic
        external fun closeTextureToSurfaceConverter(textureToSurfaceConverterNativePointer: Long)

        @JvmStatic
        external fun setTextureToSurfaceConverterFlipY(textureToSurfaceConverterNativePointer: Long, flip: Boolean)

        @JvmStatic
        external fun setTextureToSurfaceConverterDestSize(
            textureToSurfaceConverterNativePointer: Long, width: Int,
            height: Int,
        )

        @JvmStatic
        external fun setTextureToSurfaceConverterSurface(textureToSurfaceConverterNativePointer: Long, surface: Any, surfaceId: Int, isEncodeMode: Boolean)

        @JvmStatic
        external fun removeTextureToSurfaceConverterSurface(textureToSurfaceConverterNativePointer: Long, surfaceId: Int): Boolean

        @JvmStatic
        external fun getTextureToSurfaceConverterGlContext(textureToSurfaceConverterNativePointer: Long): Long

        @JvmStatic
        external fun sendTextureToSurfaceConverterFrame(textureToSurfaceConverterNativePointer: Long, textureFrameWrapperNativePointer: Long)

        @JvmStatic
        fun updateTexImageWhenRendering(weakProc: SoftReference<*>) {
            weakProc.get()
        }

        @JvmStatic
        external fun drawTextureToSurfaceConverterFrame(
            textureToSurfaceConverterNativePointer: Long, textureId: Int,
            rotateMode: Int,
            flipY: Int,
        )

        /**************************** External Texture to Texture ****************************/
        @JvmStatic
        external fun createExternalTextureConverter(
            weakProc: SoftReference<*>,
            glContextNativePointer: Long,
            name: String?,
        ): Long

        /**
         * Each ExternalTextureConverter function takes the Long handle returned by
         * createExternalTextureConverter as its first argument.
         */
        @JvmStatic
        external fun closeExternalTextureConverter(externalTextureConverterNativePointer: Long)

        @JvmStatic
        external fun setExternalTextureConverterFlipY(externalTextureConverterNativePointer: Long, flip: Boolean)

        @JvmStatic
        external fun setExternalTextureConverterRotation(externalTextureConverterNativePointer: Long, rotation: Int)

        @JvmStatic
        external fun setExternalTextureConverterDestSize(externalTextureConverterNativePointer: Long, width: Int, height: Int)

        @JvmStatic
        external fun setExternalTextureConverterMaxNumBuffers(
            externalTextureConverterNativePointer: Long, maxNumBuffers: Int,
        )

        @JvmStatic
        external fun setExternalTextureConverterNumBuffers(
            externalTextureConverterNativePointer: Long, numBuffers: Int,
        )

        @JvmStatic
        external fun getExternalTextureConverterGlContext(externalTextureConverterNativePointer: Long): Long

        /**
         * Both the input and the result are declared nullable, so callers have to handle a null
         * result.
         */
        @JvmStatic
        external fun rgbaEncodeTojpeg(yuv420Data: ByteArray?, width: Int, height: Int): ByteArray?
    }
}
