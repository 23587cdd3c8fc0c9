package editing

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import util.EditorUtils

/**
 * Work on one photo of a layout: type 1 loads the photo at uri; other types carry an edit of the
 * photo in params (type 2: tone, with "brightness"; 3: flip, "mirrored"; 4: focus, "focus"). The
 * target is the photo's slot or layer.
 */
class ReplaceTask(val mode: TaskMode, val type: Int) : tasks.Task() {
    @JvmField
    var uri: Uri? = null
    @JvmField
    var params: Bundle? = null
    @JvmField
    var isReplay = false
    @JvmField
    var result: Bitmap? = null

    fun setParams(params: Bundle?) {
        this.params = params?.let { Bundle(it) }
    }

    val brightness: Int get() = params?.getInt("brightness", 0) ?: 0

    /** The same work for another target, to replay it there. */
    fun copyFor(target: Any?, uri: Uri? = this.uri): ReplaceTask {
        val copy = ReplaceTask(mode, type)
        copy.uri = uri
        copy.setParams(params)
        copy.target = target
        copy.isReplay = true
        return copy
    }

    override fun run(context: Context) {
        val source = uri
        if (type == 1 && source != null) {
            result = EditorUtils.decodeUri(context, source, maxSize)
        }
    }
}
