package albumlist

import albums.AlbumCallback
import fenvaro.gallery.data.structure.bean.AlbumItem

/**
 * The album picker's side of the album grid: a tap picks an album; there is no selection mode and
 * no "add album" tile, and a long press does nothing.
 */
interface AlbumSelectListener : AlbumCallback {
    override fun isSelectionMode() = false

    override fun isSelected(item: AlbumItem) = false

    override fun onAddAlbumClick() {}

    override fun onItemLongClick(position: Int) {}
}
