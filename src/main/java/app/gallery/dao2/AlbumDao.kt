/*
 * Declares the album reads and the pinned-album writes in three call styles: suspend functions
 * that run once inside a coroutine, Flow-returning ones that deliver results to collectors, and
 * plain calls that return a single nullable item or a list directly.
 */
package app.gallery.dao2

import app.gallery.model.SortableMedia
import fenvaro.gallery.data.extension.media.album.CameraAlbum
import fenvaro.gallery.data.extension.media.album.FavoriteAlbum
import fenvaro.gallery.data.extension.media.album.LocalAlbum
import fenvaro.gallery.data.extension.media.album.VideoAlbum
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.VideoItem
import kotlinx.coroutines.flow.Flow

/** Album summaries over the media tables and the pinned (TopAlbum) rows; AlbumDaoImpl runs it. */
interface AlbumDao {
    /**
     * Takes the SortableMedia rows that observeTopAlbums emits.
     */
    suspend fun deleteTopAlbums(items: List<SortableMedia>)

    fun observeTopAlbums(): Flow<List<SortableMedia>>

    fun getCameraVideo(): VideoItem?

    fun getCameraImage(): ImageItem?

    fun getFavoriteVideo(): VideoItem?

    fun getFavoriteImage(): ImageItem?

    fun getFavoriteAlbum(): Flow<FavoriteAlbum?>

    suspend fun getLocalAlbums(): List<LocalAlbum>

    fun getCameraAlbum(): Flow<CameraAlbum?>

    fun getVideoAlbum(): Flow<VideoAlbum?>

    fun getImageByBucket(bucketId: Int): ImageItem?

    fun getVideoByBucket(bucketId: Int): VideoItem?

    fun getLatestVideo(): VideoItem?

    fun getAlbumsExcludingBucket(bucketId: Int): List<LocalAlbum>
}
