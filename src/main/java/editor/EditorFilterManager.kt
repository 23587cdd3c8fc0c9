package editor

import android.graphics.Bitmap

import java.nio.ByteBuffer

/** The editor's side of an image output: the bitmap the processor's pixels are copied into, and who gets it. */
class EditorFilterManager {
    lateinit var iFilterManager: EditorFilterHandler
    var bitmap: Bitmap? = null
    var buffer: ByteBuffer? = null
}
