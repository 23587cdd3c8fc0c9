package mollage

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens the photo editor with pictures and a layout picked in the shop.
 */
class MollageBuilder(private val activity: Activity) {
    var selectPictures: ArrayList<Uri> = ArrayList()
    /** Editor type: "poster", "splicing", "free" or "collage". */
    var mollageMode: String? = null
    var styleType: String? = "default"
    var type: Int = -1
    var shouldShowAsDialog = false
    var selectPosition = 0
    var selectPath: String? = null
    var callEditorMethod: String? = "photoEditor"
    var fromShop = false
    var openEditor = true
    /** A pro user's editor shows no banner and no interstitial. */
    var removePromotion = false

    fun build(): MollageBuilder = this

    fun start() {
        if (!openEditor) {
            return
        }
        val intent = Intent().setClassName(activity, "com.fenvaro.lib.photos.editor.PhotoEditorActivity")
        intent.putParcelableArrayListExtra("extra-image-uris", selectPictures)
        intent.putExtra("key_editor_type", mollageMode)
        intent.putExtra("key_editor_style", styleType)
        intent.putExtra("keyCategoryFunctionType", type)
        intent.putExtra("key_select_position", selectPosition)
        intent.putExtra("key_select_path", selectPath)
        intent.putExtra("key_function_type", callEditorMethod)
        intent.putExtra("key_remove_promotion", removePromotion)
        activity.startActivity(intent)
    }
}
