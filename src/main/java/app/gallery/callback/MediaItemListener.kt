package app.gallery.callback

import fenvaro.gallery.data.structure.bean.MediaItem

interface MediaItemListener {
    /** Empty by default: implementers that do not override ignore added items. */
    fun onItemAdded(newItem: MediaItem) {
    }
}
