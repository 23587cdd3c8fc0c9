/*
 * Rewrites the current text layer's current element on every edit, but only while the activity is
 * adding text or editing a text style. In any other state, or with no current text layer or
 * element, the picture stays unchanged.
 */
package textwatch

import android.text.Editable
import android.text.TextWatcher
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import layers.TextLayer

/** Shows the typed text on the picture while it is typed; empty input shows the hint. */
class TextInputWatcher(@JvmField val activity: PhotoEditorActivity, @JvmField val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (!activity.isAddingText && !activity.isEditingTextStyle) {
            return
        }
        val layer = activity.layerManager?.currentLayer as? TextLayer ?: return
        val element = layer.currentElement() ?: return
        // afterTextChanged gets the field's whole text each time, so the element is cleared first,
        // making the append a replacement rather than an addition.
        element.clear()
        element.append(if (s.isNullOrEmpty()) activity.getString(R.string.editor_text_hint) else s)
    }
}
