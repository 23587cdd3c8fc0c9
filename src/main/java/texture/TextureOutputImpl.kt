package texture

import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge
import com.fenvaro.media.matrix.proc.output.TextureDataOutput

/** A texture output of the image processor, made natively by the bridge. */
class TextureOutputImpl : TextureDataOutput() {
    override fun create(): Long = GpuImageProcNativeBridge.createTextureDataOutput(this)
}
