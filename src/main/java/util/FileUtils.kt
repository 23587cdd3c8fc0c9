package util

import android.content.Context
import java.io.File

/** Files the editors write before the result is saved to the gallery. */
object FileUtils {
    /** A new file in the app's cache for an exported video. */
    @JvmStatic
    fun createOutputFile(context: Context): File {
        val dir = File(context.cacheDir, "export").apply { mkdirs() }
        return File(dir, "export_${System.currentTimeMillis()}.mp4")
    }
}
