package host

import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.widget.EditorScrollView

/**
 * Follows the editor's scrolling (a splicing strip counts as scrolling while it moves) and the
 * panels' changes, which mark the picture as changed.
 */
class ChangeListener(@JvmField val activity: PhotoEditorActivity) : EditorScrollView.OnScrollChangedListener {
    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        activity.splicingLayer?.isScrolling = scrollY != oldScrollY
    }

    fun onChanged(hasSelection: Boolean, fromUser: Boolean, mode: Int) {
        if (fromUser) {
            activity.hasChanged = true
        }
    }
}
