package host

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.fenvaro.lib.photos.editor.PhotoEditorActivity

/**
 * Opens the editor's photos. The first photo's size is read off the main thread; then, once the
 * processing service is bound, the editor is set up (kind 0, on create) and the photos are placed
 * and loaded. Kind 1 reloads after the photos changed.
 */
class LoadTask(@JvmField val activity: PhotoEditorActivity, @JvmField val kind: Int) {
    private val handler = Handler(Looper.getMainLooper())
    private var width = 0
    private var height = 0
    private var path: String? = null

    fun execute() {
        val first = activity.imageUris?.firstOrNull()
        Thread {
            if (first != null) {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                try {
                    activity.contentResolver.openInputStream(first)?.use { BitmapFactory.decodeStream(it, null, options) }
                } catch (e: Exception) {
                    // An unreadable photo keeps size 0; its load reports the failure.
                }
                width = options.outWidth.coerceAtLeast(0)
                height = options.outHeight.coerceAtLeast(0)
                if (first.scheme == "file") {
                    path = first.path
                }
            }
            handler.post(::whenBound)
        }.start()
    }

    private fun whenBound() {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (activity.processingService == null) {
            handler.postDelayed(::whenBound, 20)
            return
        }
        activity.imageWidth = width
        activity.imageHeight = height
        activity.imagePath = path
        if (kind != 0) {
            activity.photoLayer?.let { activity.layerManager?.layers?.remove(it) }
        }
        PhotoEditorActivity.initEditor(activity)
        PhotoEditorActivity.loadImages(activity)
        activity.photoLayer?.let { activity.submitTask(it.createTask()) }
        activity.isLoaded = true
    }
}
