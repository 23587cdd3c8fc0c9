package app.gallery.data

import android.net.Uri
import app.gallery.callback.ResultCallback
import app.gallery.model.CleanItem
import app.gallery.sort.AlbumSortOption
import fenvaro.gallery.data.structure.bean.AlbumItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.MediaObject
import fenvaro.gallery.data.structure.bean.TimeLocationItem

/**
 * The gallery's media: what MediaStore holds, joined with the app's own rows (favourite, private,
 * recycle bin, place, label) and pinned albums. MediaRepository3 hands each call to the one
 * implementation, MediaRepository2, on the IO dispatcher.
 *
 * Album ids below 20 are the app's own entries (see AlbumListBuilder): 1 all media, 2 videos,
 * 3 favourites, 4 recycle bin, 8 private; any other id is a MediaStore bucket.
 */
interface MediaDataSource {
    /** Starts a reload from MediaStore in the background. */
    fun preload() {
    }

    /** True while a reload runs; requests made meanwhile are dropped by the view models. */
    fun isDataPreloading(): Boolean

    /** Reloads from MediaStore and returns every album with the app's entries. */
    suspend fun reloadAll(): List<AlbumItem>

    /** The MediaStore buckets as albums. */
    suspend fun loadAllAlbums(): List<AlbumItem>

    /** The albums one album screen shows: [albumType] picks the layout (AlbumListBuilder). */
    suspend fun queryWithSort(albumType: Int, mode: Int, option: AlbumSortOption?): List<AlbumItem>

    /**
     * The clean-up scan: the total and one entry per kind (CleanProcessor: 2 screenshots, 3 large
     * videos, 4 downloaded videos, 5 the recycle bin), reporting each item scanned to [callback].
     */
    suspend fun getAlbumsByType(albumType: Int, callback: ResultCallback?): Pair<CleanItem, List<CleanItem>>

    /** All visible media, each day, month or year ([groupMode] 2, 1, 0) headed by its group. */
    suspend fun queryMediaRange(groupMode: Int, mediaType: Int): List<MediaObject>

    /** All visible media, newest first; [mediaType] 2 images, 4 videos, else both. */
    suspend fun loadMediaByType(mediaType: Int): List<MediaItem>

    /** The media of one clean-up kind, each day, month or year ([groupMode] 2, 1, 0) headed by its group. */
    suspend fun getMediaRange(cleanKind: Int, groupMode: Int): List<MediaObject>

    /** The media of an album; [mode] 2 images, 4 videos, 1 both. */
    suspend fun getAlbumMedia(album: AlbumItem, mode: Int = 1): List<MediaItem>

    /** The media in the folder at [path]. */
    suspend fun queryPage(path: String, mode: Int): List<MediaItem>

    /** The media of one clean-up kind, newest first (MediaItem.naturalOrder). */
    suspend fun getCountById(id: Int): List<MediaItem>

    /** The recycle bin. */
    suspend fun getMediaById(id: Int): List<MediaItem>

    /** The favourites. */
    suspend fun getMediaCount(id: Int): List<MediaItem>

    /** The private media. */
    suspend fun loadMediaCount(id: Int): List<MediaItem>

    suspend fun getMediaByUri(uri: Uri?): MediaItem?

    /** The visible item with this media id. */
    suspend fun loadItem(id: Int): MediaItem?

    suspend fun findByUri(uri: Uri): MediaItem?

    /** The album as it stands now, found by its bucket id. */
    suspend fun queryAlbum(album: AlbumItem): AlbumItem?

    /** Like [queryWithSort]: [first] is the album type, [second] the mode. */
    suspend fun queryAlbums(first: Int, second: Int, option: AlbumSortOption): List<AlbumItem>

    /** The visible media whose place contains [key], from position [start] until [end]. */
    suspend fun queryMediaByKey(key: String, start: Int, end: Int): List<MediaItem>

    /** Sets the label of the item at [uri]. */
    suspend fun updateUriPath(uri: Uri, path: String)

    suspend fun loadTimeLocation(item: TimeLocationItem): List<TimeLocationItem>

    suspend fun setAlbumCover(album: AlbumItem?, count: Int): List<MediaItem>

    /** Copies [medias] into [album]; returns the originals and the copies. */
    suspend fun addMediaToAlbum(album: AlbumItem, medias: List<MediaItem>, result: ResultCallback?): List<List<MediaItem>>

    /** Moves [medias] into [album]; returns the originals and the moved items. */
    suspend fun moveMediaToAlbum(album: AlbumItem, medias: List<MediaItem>, result: ResultCallback?): List<List<MediaItem>>

    /** Copies [medias] into a new album folder named [albumName]. */
    suspend fun searchMedia(albumName: String, medias: List<MediaItem>, result: ResultCallback?)

    /** Moves [medias] into the album folder named [newName]. */
    suspend fun renameAlbum(newName: String, medias: List<MediaItem>, result: ResultCallback?): List<List<MediaItem>>

    suspend fun renameAlbumItem(source: AlbumItem, newName: String, result: ResultCallback?)

    /** Pins the album to the top of the list, or unpins it. */
    suspend fun deleteAlbum(source: AlbumItem)

    suspend fun setFavorite(list: List<MediaItem>, favourite: Boolean, result: ResultCallback?)

    /** Moves media into the app's own recycle bin (without MediaStore's). */
    suspend fun hideMedia(list: List<MediaItem>, result: ResultCallback?): List<MediaItem>

    /** Takes media out of the app's own recycle bin. */
    suspend fun restoreMedia(medias: List<MediaItem>, result: ResultCallback?): List<MediaItem>

    /** Deletes media for good. */
    suspend fun unhideMedia(list: List<MediaItem>, result: ResultCallback?): List<MediaItem>

    /** Copies media into the private folder. */
    suspend fun moveMediaToPrivate(list: List<MediaItem>, result: ResultCallback?): List<MediaItem>

    /** Takes media out of the private folder. */
    suspend fun trashMedia(medias: List<MediaItem>, result: ResultCallback?): List<MediaItem>

    suspend fun updateTags(medias: List<MediaItem>, result: ResultCallback?): List<MediaItem>

    /** Records media whose MediaStore entry was removed after they were copied to private. */
    suspend fun removeMedia(list: List<MediaItem>)

    /** Forgets media that MediaStore deleted or moved to its trash. */
    suspend fun insertMedia(list: List<MediaItem>)

    /** Takes back media that MediaStore brought back from its trash. */
    suspend fun refreshTimeLocations(list: List<MediaItem>)

    suspend fun refreshMediaList(list: List<MediaItem>)

    /** Saves the rows of [list], like [refreshMediaList]. */
    suspend fun refreshMedia(list: List<MediaItem>)

    /** Renames the item's file; the renamed item, or null when MediaStore refused. */
    suspend fun renameMedia(source: MediaItem, newName: String, newPath: String): MediaItem?

    /** Counts one more view of the item. */
    suspend fun syncMediaItem(item: MediaItem)

    /** Sets the item's label. */
    suspend fun updateMediaPath(source: MediaItem, path: String)

    fun updateMediaList(mediaItems: List<MediaItem>)

    fun notifyMediaChanged(mediaItems: List<MediaItem>)

    fun replaceMediaList(removeItems: List<MediaItem>, addItems: List<MediaItem>)

    /** Replaces the images and videos held with those of [mediaList]. */
    fun setMediaList(mediaList: List<MediaItem>)

    fun getAlbumByPath(dirPath: String): AlbumItem?
}
