package app.gallery2

import app.gallery.model.AlbumData
import fenvaro.gallery.data.structure.bean.AlbumItem

/** The albums AlbumDetailViewModel holds. */
class AlbumState(val albumData: AlbumData)

/** The album found under [albumPath] (null when no album has that folder). */
class AlbumLoadedEvent(val albumPath: String, val albumItem: AlbumItem?)
