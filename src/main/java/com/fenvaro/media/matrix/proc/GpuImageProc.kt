/*
 * Wraps a native image-processing pipeline through GpuImageProcNativeBridge. Construction creates
 * the native object, attaches an editor image data output and turns stream mode off. After that,
 * algorithms can be added and output switched on or off. nativePointer is the handle every bridge
 * call takes, and released guards those calls. shareEglContext is invoked from the bridge's
 * GL-prepared callback with the context that is current on that thread.
 */
package com.fenvaro.media.matrix.proc

import dataoutput.BaseDataOutput

import options.GpuImageProcOptions

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLSurface

import com.fenvaro.media.matrix.proc.algorithms.Algorithm

import editor.EditorImageDataOutput

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLContext

class GpuImageProc(param: GpuImageProcOptions) {

    /**
     * Holds -1 only until init replaces it with the handle from createGpuImageProc.
     */
    var nativePointer: Long = -1
    var released = false
    val egl = EGLContext.getEGL() as EGL10

    /**
     * Output slot for eglChooseConfig, reused across shareEglContext calls.
     */
    val numConfigs = IntArray(1)

    init {
        // The cast throws ClassCastException unless the options carry an EditorImageDataOutput.
        val output: BaseDataOutput = param.dataOutput as EditorImageDataOutput
        val name: String = ""
        nativePointer = GpuImageProcNativeBridge.createGpuImageProc(0, name, this)
        // The data output is attached right after creation, before any algorithm can be added.
        GpuImageProcNativeBridge.setGpuImageProcDataOutput(nativePointer, output.nativePointer)
        GpuImageProcNativeBridge.setGpuImageProcIsStreamMode(nativePointer, false)
    }

    fun addAlgorithm(algorithm: Algorithm) {
        if (released) throw IllegalStateException("GpuImageProc has released, not allow AddAlgorithm.")
        // isEnabled is cleared by GpuImageProcNativeBridge.onAlgorithmReleased, so an algorithm
        // released natively cannot be added again.
        if (!algorithm.isEnabled) throw IllegalStateException("Algorithm is invalid, please create new algorithm before add to GpuImageProc.")
        GpuImageProcNativeBridge.addAlgorithm(nativePointer, algorithm.nativePointer)
    }

    /**
     * Returns mainShareContext as seen through the EGL10 API. If it is already current, the
     * current context is read directly. Otherwise a 1x1 pbuffer is created and mainShareContext is
     * made current on it so it can be read. The previous display, surfaces and context are then
     * restored and the pbuffer is destroyed.
     */
    fun shareEglContext(mainShareContext: android.opengl.EGLContext): EGLContext {
        val initContext = EGL14.eglGetCurrentContext()
        val initDisplay = EGL14.eglGetCurrentDisplay()
        val eGLDrawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW)
        val eGLReadSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ)
        val eGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)

        lateinit var pBufferSurface: EGLSurface
        // A surface is needed here because eglMakeCurrent binds a context together with a draw and
        // a read surface.
        if (initContext != mainShareContext) {
            val pbufferAttribs = intArrayOf(
                EGL14.EGL_WIDTH, 1,
                EGL14.EGL_HEIGHT, 1,
                EGL14.EGL_NONE
            )

            val configAttrs =
                intArrayOf(EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT or EGL14.EGL_WINDOW_BIT, EGL14.EGL_NONE)
            val eGLConfigs: Array<EGLConfig?> = arrayOfNulls(1)
            if (!EGL14.eglChooseConfig(
                    eGLDisplay,
                    configAttrs,
                    0,
                    eGLConfigs,
                    0,
                    1,
                    numConfigs,
                    0
                )
            ) {
                throw IllegalArgumentException("eglChooseConfig failed")
            } else if (numConfigs[0] > 0) {
                pBufferSurface = EGL14.eglCreatePbufferSurface(
                    eGLDisplay,
                    eGLConfigs[0]!!,
                    pbufferAttribs,
                    0
                )
                EGL14.eglMakeCurrent(eGLDisplay, pBufferSurface, pBufferSurface, mainShareContext)
            } else {
                throw IllegalArgumentException("No configs match requested attributes")
            }
        }

        val eglContext = egl.eglGetCurrentContext()

        if (initContext != mainShareContext) {
            // If no display was current before, the default display is used when restoring the
            // previous, possibly empty, binding.
            EGL14.eglMakeCurrent(if (initDisplay == EGL14.EGL_NO_DISPLAY) eGLDisplay else initDisplay, eGLDrawSurface, eGLReadSurface, initContext)
            EGL14.eglDestroySurface(eGLDisplay, pBufferSurface)
        }

        return eglContext
    }

    fun setCanOutput(canOutput: Boolean) {
        if (released) {
            throw IllegalStateException("GpuImageProc has released, not allow submitImage.")
        }
        GpuImageProcNativeBridge.setGpuImageProcIsCanOutput(nativePointer, canOutput)
    }
}
