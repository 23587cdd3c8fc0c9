package stickerui

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.fenvaro.lib.photos.editor.PhotoEditorActivity

/** While the compare button is held, the picture shows as before the edits: no layers over the photos, no tone on them. */
class CompareTouchListener(@JvmField val activity: PhotoEditorActivity, @JvmField val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val editor = activity.editor ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> editor.isLayerEnabled = false
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> editor.isLayerEnabled = true
            else -> return true
        }
        activity.editorView?.invalidate()
        return true
    }
}
