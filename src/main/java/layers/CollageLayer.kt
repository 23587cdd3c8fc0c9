package layers

import android.content.Context
import android.net.Uri
import com.fenvaro.photos.imageprocs.ProcessingService
import elements.CollageItem
import host.PhotoEditor

/** The photos of a collage, in the slots of its layout. */
class CollageLayer(context: Context, editor: PhotoEditor?) : ItemLayer<CollageItem>(context, editor) {
    override fun newItem(uri: Uri): CollageItem = CollageItem(uri)

    /** Swaps the dragged photo with the one it was dropped on; their histories stay with them. */
    fun commitSwap(historyStore: ProcessingService.HistoryStore) {
        swap()
    }
}
