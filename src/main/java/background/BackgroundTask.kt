package background

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import tasks.Task
import util.EditorUtils

/**
 * Loads a background picture (a file path or a uri), blurred by level (0 for sharp) when blur is
 * on. A colour background needs no loading and keeps result null.
 */
class BackgroundTask(
    @JvmField val context: Context,
    @JvmField val category: String?,
    @JvmField val path: String?,
    @JvmField val level: Int,
    @JvmField val blur: Boolean,
) : Task() {
    @JvmField var color = 0
    @JvmField var result: Bitmap? = null

    override fun run(context: Context) {
        val source = path ?: return
        val uri = if (source.contains("://")) Uri.parse(source) else Uri.fromFile(java.io.File(source))
        val bitmap = EditorUtils.decodeUri(context, uri, maxSize) ?: return
        result = if (blur && level > 0) blur(bitmap, level) else bitmap
    }

    companion object {
        /** Blurs by shrinking the picture by 1 + level / 4 and scaling it back up. */
        @JvmStatic
        fun blur(bitmap: Bitmap, level: Int): Bitmap {
            val factor = 1 + level / 4
            val small = Bitmap.createScaledBitmap(bitmap, maxOf(1, bitmap.width / factor), maxOf(1, bitmap.height / factor), true)
            return Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true)
        }
    }
}
