package app.gallery.data

import app.gallery.DateUtils
import app.gallery.DispatcherProvider
import app.gallery.MediaQuery
import app.gallery.NoopLogger
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MediaRepository2 {

    suspend fun syncMedia(scope: CoroutineScope) {
        mediaDao.run {
            // Old trashed rows are deleted before the 15-day query, so that query never returns
            // them.
            deleteMedia(queryTrashedMedia(DateUtils.daysAgoMillis(15)))
            val dbMediaItems = queryMediaSince(DateUtils.daysAgoMillis(15))
            removeMissingMedia(dbMediaItems)
        }
        val imageJob = scope.async {
            albumRepository.updateAlbums(getImages())
        }

        val videoJob = scope.async {
            trashAlbumRepository.updateAlbums(getVideos())
        }
        // Both album updates run concurrently and must finish before refreshMediaFromDatabase
        // reads the database.
        val newImageAlbums = imageJob.await()
        val changedVideoAlbums = videoJob.await()
        refreshMediaFromDatabase()

        // Until the flag is set, rebuild from the full image list; afterwards only the results above are applied.
        var isVideoRepositoryLoaded = !isPendingRefresh
        if (isVideoRepositoryLoaded) {
            DispatcherProvider.launch {
                trashVideoRepository.isLoaded()
            }

            videoRepository.updateAlbums(getImages())

            isPendingRefresh = true
        } else {
            // Empty results start no job, so the matching repository is left untouched.
            val newVideoAlbumsJob = newImageAlbums.takeIf { it.isNotEmpty() }?.let {
                scope.async { videoRepository.updateAlbums(it) }
            }
            val changedTrashVideoAlbumsJob = changedVideoAlbums.takeIf { it.isNotEmpty() }?.let {
                scope.async { trashVideoRepository.updateAlbums(it) }
            }

            // The listener is notified only if at least one list had changes.
            isVideoRepositoryLoaded = newVideoAlbumsJob != null || changedTrashVideoAlbumsJob != null

            newVideoAlbumsJob?.await()
            changedTrashVideoAlbumsJob?.await()
        }
        NoopLogger.log("ProcessTimer", "syncData ---> database sync await success")

        // On the first pass this is always true; later passes notify only on changes.
        if (isVideoRepositoryLoaded) mediaStoreListener?.onMediaStoreChanged()
        isReleased = false
        NoopLogger.log("ProcessTimer", "syncData ---> database sync end")
    }

    suspend fun applyMediaChanges(mediaItems:List<MediaItem>) {
        for (i in mediaItems.indices) {
            val item = mediaItems[i]
            if (item is ImageItem) {
                // binarySearch assumes getImages() is sorted by pathComparator; an unsorted list
                // gives an arbitrary index. A negative result means no match, and the item is
                // skipped.
                val index =
                    getImages().binarySearch(item, MediaItem.pathComparator())
                if (index >= 0) {
                    val current = getImages()[index]
                    current.thumbnailPath = item.thumbnailPath
                    current.locationName = item.locationName
                    current.previewPath = item.previewPath
                    current.originalPath = item.originalPath
                    current.dateString = item.dateString
                }
            } else if (item is VideoItem) {
                val index =
                    getVideos().binarySearch(item, MediaItem.pathComparator())
                if (index >= 0) {
                    val current = getVideos()[index]
                    current.thumbnailPath = item.thumbnailPath
                    current.locationName = item.locationName
                    current.previewPath = item.previewPath
                    current.originalPath = item.originalPath
                    current.dateString = item.dateString
                }
            }
        }
        // Fires once after the whole batch, even when no item matched.
        mediaStoreListener?.onMediaStoreChanged()
    }

    suspend fun preloadData(
        scope: CoroutineScope,
        hasCacheRef: Ref.BooleanRef,
        startTime: Long,
    ) {
        val loadImagesTask = scope.async {
            val imageCursor = MediaQuery.queryImages(contentResolver)

            // A null cursor leaves the previous list in place.
            if (imageCursor != null) {
                setImages(MediaQuery.readImages(imageCursor))
                imageCursor.close()
            }
        }

        val loadVideosTask = scope.async {
            val videoCursor = MediaQuery.queryVideos(contentResolver)

            if (videoCursor != null) {
                setVideos(MediaQuery.readVideos(videoCursor))
                videoCursor.close()
            }
        }

        loadImagesTask.await()
        loadVideosTask.await()

        // Both loads are awaited first because the cache check reads the loaded lists; the result
        // goes back to the caller through hasCacheRef.
        hasCacheRef.element = checkCacheState()
        NoopLogger.log("ProcessTimer", "preloadData ---> Load media store success  ${System.currentTimeMillis() - startTime}")

        val updateNormalRepositoryTask = scope.async {
            imageRepository.updateAlbums(getImages())
        }

        val updateTrashRepositoryTask = scope.async {
            trashImageRepository.updateAlbums(getVideos())
        }

        // Runs on this coroutine while both repository updates proceed.
        updateCaches()

        updateNormalRepositoryTask.await()
        updateTrashRepositoryTask.await()

        // These flags are set only after every update above has completed.
        isMediaChanged = true
        isLoaded = true

        NoopLogger.log("ProcessTimer", "preloadData ---> memory cache await success")
    }

    suspend fun saveImageItems() {
        albumCache.saveItems(getImages())
    }
    suspend fun saveVideoItems() {
        videoCache.saveItems(getImages())
    }
}
