package layers

import android.content.Context
import android.net.Uri
import controller.EditorController
import elements.PosterItem
import host.PhotoEditor

/** The photos of a poster, in the slots of its template. */
class PosterLayer(context: Context, editor: PhotoEditor?) : ItemLayer<PosterItem>(context, editor) {
    override fun newItem(uri: Uri): PosterItem = PosterItem(uri)

    fun commitSwap(controller: EditorController?) {
        swap()
    }
}
