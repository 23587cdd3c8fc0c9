package com.fenvaro.media.matrix.proc.algorithms

import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge

/**
 * The native instance is created here, before subclass fields are initialized.
 */
abstract class Algorithm(key: AlgorithmKey) {
    // Handle of the native algorithm instance created for this key
    val nativePointer: Long = GpuImageProcNativeBridge.createAlgorithm(key.key, this)
    var isEnabled = true
}
