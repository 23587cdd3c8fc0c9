package mediautil

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.util.Log
import androidx.fragment.app.Fragment
import app.gallery.util.MediaIntentsKt
import fenvaro.gallery.data.structure.bean.MediaItem

/**
 * Asks the system to take the items out of the trash (MediaStore's untrash request); the answer
 * comes back to the fragment with the request code. Beside MediaIntentsKt.trashMediaSafely.
 */
fun Fragment.restoreMediaSafely(mediaList: List<MediaItem>, requestCode: Int) {
    MediaIntentsKt.setAdHidden(this, false)
    val uris = MediaIntentsKt.toUriList(mediaList)
    val context = activity ?: return
    if (uris.isEmpty()) return
    try {
        val pendingIntent = MediaStore.createTrashRequest(context.contentResolver, uris, false)
        startIntentSenderForResult(pendingIntent.intentSender, requestCode, null, 0, 0, 0, null)
    } catch (e: Exception) {
        Log.e("Fragment", "restoreMediaFile: ", e)
    }
}

/** True when some installed app edits images (answers ACTION_EDIT for image/ *). */
fun Context.hasImageTool(): Boolean = hasEditor("image/*")

/** True when some installed app edits videos. */
fun Context.hasVideoTool(): Boolean = hasEditor("video/*")

private fun Context.hasEditor(type: String): Boolean =
    Intent(Intent.ACTION_EDIT).setType(type).resolveActivity(packageManager) != null
