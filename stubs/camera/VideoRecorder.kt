// Stand-in for the video encoder: writes each frame it is given, JPEG-compressed, one after the
// other into the output file.
package camera

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

class VideoRecorder {

    private var output: FileOutputStream? = null
    private var file: File? = null

    val isRecording: Boolean
        get() = output != null

    fun start(file: File) {
        file.parentFile?.mkdirs()
        this.file = file
        output = FileOutputStream(file)
    }

    fun writeFrame(frame: Bitmap) {
        output?.let { frame.compress(Bitmap.CompressFormat.JPEG, 80, it) }
    }

    /**
     * Closes the file and returns it, or null when nothing was being recorded.
     */
    fun stop(): File? {
        val stream = output ?: return null
        stream.close()
        output = null
        return file.also { file = null }
    }
}
