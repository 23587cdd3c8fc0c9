package app.gallery.callback

import fenvaro.gallery.data.structure.bean.MediaItem

/**
 * Adds whole-list callbacks on top of the single-item callback. Every member has an empty default.
 */
interface MediaListListener : MediaItemListener {
    fun onListChanged(oldList: List<MediaItem>, newList: List<MediaItem>) {
    }

    fun onListAdded(mediaList: List<MediaItem>) {
    }

    fun onListRemoved(mediaList: List<MediaItem>) {
    }
}
