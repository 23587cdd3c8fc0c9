package host

import android.view.View
import com.fenvaro.lib.photos.editor.PhotoEditorActivity

/** The toolbar's back arrow: the same as the back key. */
class NavigationClickListener(@JvmField val activity: PhotoEditorActivity, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
