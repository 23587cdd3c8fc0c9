// Stand-in for the FaceUnity SDK's frame reader (shrunk `capture.FrameRenderer`): it reads a
// rendered texture back as a bitmap; stand-in textures are the bitmaps themselves.
package capture

import android.graphics.Bitmap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class FrameRenderer(private val callback: (Bitmap?) -> Unit) {

    fun render(width: Int, faceData: FloatArray, matrix: FloatArray, height: Int, textureId: Int) {
        callback(textures[textureId]?.copy(Bitmap.Config.ARGB_8888, false))
    }

    companion object {
        private val textures = ConcurrentHashMap<Int, Bitmap>()
        private val nextId = AtomicInteger(1)

        /** Puts a bitmap where the renderer draws; returns its texture id. */
        @JvmStatic
        fun upload(bitmap: Bitmap): Int = nextId.getAndIncrement().also { textures[it] = bitmap }

        /** The bitmap a texture holds, or null for an unknown id. */
        @JvmStatic
        fun read(textureId: Int): Bitmap? = textures[textureId]

        @JvmStatic
        fun delete(textureId: Int) {
            textures.remove(textureId)
        }
    }
}
