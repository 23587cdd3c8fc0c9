/*
 * Extends AlbumItem with a held list of media items, an albumOrder value and a reusable name
 * buffer.
 */
package fenvaro.gallery.data.structure.bean

import java.util.concurrent.atomic.AtomicInteger

/**
 * 所有其他的相册
 */
class OtherAlbumItem(
    id: Int,
    name: String?,
    path: String?,
    imageCount: AtomicInteger,
    videoCount: AtomicInteger
) : AlbumItem(
    id, name, path, imageCount, videoCount
) {

    val items: MutableList<MediaItem> = mutableListOf()
    var albumOrder = 0

    var nameBuffer: StringBuffer = StringBuffer()

    /**
     * Refills the same list instance, so anything already holding items sees the new contents.
     */
    fun setItems(newItems: MutableList<MediaItem>) {
        items.clear()
        items.addAll(newItems)
    }
}
