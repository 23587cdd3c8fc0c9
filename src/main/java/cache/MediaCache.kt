package cache

import fenvaro.gallery.data.structure.bean.MediaItem

/**
 * Media grouped by a key (a bucket id or a date text). Each key's list is made on first use and
 * kept, so callers may insert into the list they get back.
 */
class MediaCache {
    private val groups = HashMap<Any, MutableList<MediaItem>>()

    fun getMediaList(key: Any): MutableList<MediaItem> = groups.getOrPut(key) { ArrayList() }

    fun get(key: Any): MutableList<MediaItem> = getMediaList(key)

    fun put(key: Any, item: MediaItem) {
        getMediaList(key).add(item)
    }
}
