package editing

import android.net.Uri

/** What was done to one source picture: the filters put on it. */
class ImageRecord(val uri: Uri) {
    class FilterIds {
        val ids = ArrayList<Int>()

        fun add(id: Int) {
            ids.add(id)
        }
    }

    @JvmField
    val ids: FilterIds? = FilterIds()
}
