/*
 * Builds media and album flows for the gallery by merging lists from a MediaStore-backed source
 * and a local media repository, and sorts every merged list with MediaItem.naturalOrder. Values
 * sent to a conflated refresh channel drive syncedMedia, which reloads from either the local
 * source or MediaStore depending on the API level. albumFlow regroups the combined output of
 * observeAllMedia into albums by media type. Two album lists from the album repository are shared
 * as eagerly started state flows in the external scope.
 */
package gallery

import android.os.Build
import fenvaro.gallery.data.structure.bean.AlbumItem
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.*
import util.ValueListMap

/**
 * Repository that merges media read from the MediaStore with locally stored media.
 */
class MediaRepositoryImpl(
    private val remoteMediaDataSource: MediaStoreDataSource,
    private val localMediaDataSource: MediaRepository,
    private val localAlbumDataSource: AlbumRepository,
    private val externalScope: CoroutineScope
) : CompositeMediaSource {

    /**
     * CONFLATED keeps only the newest unread value, so rapid refresh requests collapse into a
     * single reload.
     */
    private val refreshChannel = Channel<Long>(Channel.CONFLATED)
    /**
     * WhileSubscribed(0) stops the upstream as soon as the last collector leaves, and each new
     * collector first receives the initial null, so a reload runs even before any refresh is sent.
     */
    private val mediaState = refreshChannel
        .receiveAsFlow()
        .stateIn(externalScope, SharingStarted.WhileSubscribed(0), null)

    private val syncedMedia = flow {
        mediaState.collect {
            // Below API 30 (Build.VERSION_CODES.R) the lists come from the local repository; from
            // API 30 on they come from MediaStore.
            val result = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                (localMediaDataSource.countMedia() + localMediaDataSource.sizeOfMedia())
                    .sortedWith(MediaItem.naturalOrder)
            } else {
                (remoteMediaDataSource.loadImages() + remoteMediaDataSource.loadVideos())
                    .sortedWith(MediaItem.naturalOrder)
            }
            emit(result)
        }
    }

    private val albumFlow: Flow<List<AlbumItem>> = flow {
        observeAllMedia().collect { items ->
            val grouped = ValueListMap<String, AlbumItem>()
            items.forEach { item ->
                val key = item.mediaType.toString()
                // Dates and size are taken from the first item of each album only.
                val album = grouped.getOrPut(key) {
                    AlbumItem(item).also {
                        it.dateModified = item.dateModified
                        it.dateTaken = item.dateTaken
                        it.size = item.size
                    }
                }

                // An item that is neither an ImageItem nor a VideoItem still creates or joins an
                // album but raises no count.
                if (item is ImageItem) album.incrementImageCount()
                else if (item is VideoItem) album.incrementVideoCount()
            }
            emit(grouped.valueList())
        }
    }

    /**
     * Eagerly starts collecting in externalScope at construction and keeps the latest list, which
     * is emptyList() until the first emission.
     */
    private val localAlbumsState: Flow<List<entity.AlbumItem>> =
        localAlbumDataSource.observeAlbums()
            .stateIn(externalScope, SharingStarted.Eagerly, emptyList())

    private val cachedAlbumsState: Flow<List<entity.AlbumItem>> =
        localAlbumDataSource.observeSpecialAlbums()
            .stateIn(externalScope, SharingStarted.Eagerly, emptyList())

    /**
     * combine emits only after both range flows have produced a value, then again whenever either
     * changes, concatenating and re-sorting the two lists each time.
     */
    override fun observeMediaRange(min: Long, max: Long): Flow<List<MediaItem>> =
        combine(localMediaDataSource.observeRange(min, max), localMediaDataSource.observeRecentRange(min, max)) { a, b ->
            (a + b).sortedWith(MediaItem.naturalOrder)
        }

    /**
     * flowOn(Dispatchers.IO) runs the two upstream queries and the merge on the IO dispatcher
     * while collectors stay on their own context.
     */
    override fun observeMediaByAddress(address: String): Flow<List<MediaItem>> = combine(
        localMediaDataSource.observeByAddress(address),
        localMediaDataSource.observeByLocation(address)
    ) { byAddr, byLoc -> (byAddr + byLoc).sortedWith(MediaItem.naturalOrder) }
        .flowOn(Dispatchers.IO)

    override fun observeAllMedia(): Flow<List<MediaItem>> = combine(
        observeLocalAlbums(),
        observeRemoteAlbums()
    ) { local, remote -> (local + remote).sortedWith(MediaItem.naturalOrder) }
        .flowOn(Dispatchers.IO)

    /**
     * On an upstream error this emits one empty list and completes, and combine in observeAllMedia
     * then keeps that empty list as this side's value.
     */
    fun observeLocalAlbums(): Flow<List<MediaItem>> = localMediaDataSource.observeAll()
        .catch { emit(emptyList()) }

    fun observeRemoteAlbums(): Flow<List<MediaItem>> = localMediaDataSource.observeRecent()
        .catch { emit(emptyList()) }
}
