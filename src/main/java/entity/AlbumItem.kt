package entity

import app.gallery.model.SortableMedia
import fenvaro.gallery.data.extension.media.album.TypedAlbum
import fenvaro.gallery.data.structure.bean.MediaItem

/** An album from the album tables with its cover media and, when pinned, its pin row. */
data class AlbumItem(val album: TypedAlbum, val mediaItem: MediaItem?, val bean: SortableMedia? = null)
