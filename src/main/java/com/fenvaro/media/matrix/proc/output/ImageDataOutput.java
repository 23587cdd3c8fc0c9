/*
 * A data output whose create() obtains its native handle from
 * GpuImageProcNativeBridge.createImageDataOutput, passing itself.
 */
package com.fenvaro.media.matrix.proc.output;

import dataoutput.DataOutputBase;

import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge;

public abstract class ImageDataOutput extends DataOutputBase {
    @Override
    public final long create() {
        return GpuImageProcNativeBridge.createImageDataOutput(this);
    }
}
