package editor

import android.graphics.Bitmap

/** Takes the editor's processed picture once the image processor has filled it. */
interface EditorFilterHandler {
    fun onBitmapAvailable(bitmap: Bitmap)
}
