/*
 * Builds album lists for display, pairing each album with one cover media item taken from DAO
 * queries. observeAlbums re-runs whenever the camera album or the stored top-album entries emit.
 * It lists the non-camera albums, attaches any top entry whose key matches, and deletes unmatched
 * entries through the DAO. observeSpecialAlbums always emits exactly three items, in camera,
 * video, favorite order, and runs on the IO dispatcher.
 */
package gallery

import fenvaro.gallery.data.extension.media.album.CameraAlbum
import fenvaro.gallery.data.extension.media.album.FavoriteAlbum
import fenvaro.gallery.data.extension.media.album.VideoAlbum
import app.gallery.dao2.AlbumDao
import entity.AlbumItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import app.gallery.model.SortableMedia

class AlbumRepository(private val localAlbumDao: AlbumDao) {

    fun observeAlbums(): Flow<List<AlbumItem>> = combine(
        localAlbumDao.getCameraAlbum(),
        localAlbumDao.observeTopAlbums(),
    ) { cameraAlbum, local ->
        val localDateModifiedSet = local.associateByTo(mutableMapOf()) { it.dateModified.toInt() }

        // When a camera album exists its bucket is left out here; otherwise every local album is
        // listed.
        val localAlbums = if (cameraAlbum != null) {
            localAlbumDao.getAlbumsExcludingBucket(cameraAlbum.bucketId)
        } else {
            localAlbumDao.getLocalAlbums()
        }

        localAlbums.map { localAlbum ->
            val image = localAlbumDao.getImageByBucket(localAlbum.bucketId)
            val video = localAlbumDao.getVideoByBucket(localAlbum.bucketId)
            // With both an image and a video present, the larger size wins and a tie goes to the
            // image (5 vs 5 picks the image). With only one present it is used, and with neither
            // the cover is null.
            val bestMedia = if (image != null && video != null) {
                if (image.size >= video.size) image else video
            } else image ?: video ?: null

            // remove both fetches and consumes the entry, so anything still in the map afterwards
            // matched no album. Keys are dateModified.toInt() on one side and bucketId.toInt() on
            // the other, and when top entries share a key only the last one survives.
            val item = localDateModifiedSet.remove(localAlbum.bucketId.toInt())
            AlbumItem(album = localAlbum, mediaItem = bestMedia, bean = item)
        }.also { _ ->
            // Entries left over after matching every album are passed back to the DAO
            if (mutableSetOf<SortableMedia>().apply { if (localDateModifiedSet.isNotEmpty()) localDateModifiedSet.forEach { it -> this.add(it.value) } }.isNotEmpty()) {
                // Runs only when at least one entry is left over.
                localAlbumDao.deleteTopAlbums(localDateModifiedSet.values.toList())
            }
        }
    }

    fun observeSpecialAlbums(): Flow<List<AlbumItem>> = combine(
        localAlbumDao.getCameraAlbum(),
        localAlbumDao.getVideoAlbum(),
        localAlbumDao.getFavoriteAlbum(),
    ) { cameraAlbum, videoAlbum, facevoriteAlbum ->
        val list = mutableListOf<AlbumItem>()

        // cameraAlbum
        if (cameraAlbum != null) {
            val image = localAlbumDao.getCameraImage()
            val video = localAlbumDao.getCameraVideo()
            val bestMedia = if (image != null && video != null) {
                if (image.size >= video.size) image else video
            } else image ?: video
            list.add(AlbumItem(album = cameraAlbum, mediaItem = bestMedia))
        } else {
            // A placeholder with no cover keeps the slot filled, so the list's size and order stay
            // fixed.
            list.add(AlbumItem(album = CameraAlbum(), mediaItem = null))
        }
        // videoAlbum
        if (videoAlbum != null) {
            // The video album's cover is just the latest video, with no size comparison.
            val image = localAlbumDao.getLatestVideo()
            list.add(AlbumItem(album = videoAlbum, mediaItem = image))
        } else {
            list.add(AlbumItem(album = VideoAlbum(), mediaItem = null))
        }
        // favoriteAlbum
        if (facevoriteAlbum != null) {
            val image = localAlbumDao.getFavoriteImage()
            val video = localAlbumDao.getFavoriteVideo()
            val bestMedia = if (image != null && video != null) {
                if (image.size >= video.size) image else video
            } else image ?: video ?: null

            list.add(AlbumItem(album = facevoriteAlbum, mediaItem = bestMedia))
        } else {
            list.add(AlbumItem(album = FavoriteAlbum(), mediaItem = null))
        }
        list
    }.flowOn(Dispatchers.IO)
}
