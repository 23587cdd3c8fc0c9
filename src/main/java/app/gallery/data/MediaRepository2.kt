/*
 * Keeps in-memory lists of MediaStore images and videos, merged with the app's database rows, and
 * answers album, timeline, clean-up, search and edit requests from them. Reads go through
 * ensureLoaded, which queries MediaStore again only after markChanged or preload cleared isLoaded,
 * so most mutating operations just mark the cache stale instead of patching it. A content
 * observer, preload and syncMedia drive background refreshes. syncMedia compares list copies
 * through AlbumSnapshot and notifies the listener on the first sync, and afterwards only when a
 * comparison found differences. The images and videos lists are shared mutable state, guarded by
 * the instance lock in the @Synchronized methods.
 */
package app.gallery.data

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import app.album.move.MediaItemCopier
import app.album.move.MediaMover
import app.gallery.DateUtils.INSTANCE as DateUtils
import app.gallery.DispatcherProvider.instance as DispatcherProvider
import app.gallery.MediaQuery
import app.gallery.NoopLogger.instance as NoopLogger
import app.gallery.callback.MediaStoreListener
import app.gallery.callback.ResultCallback
import app.gallery.dao.AppMediaDao
import app.gallery.model.CleanItem
import app.gallery.model.SortableMedia
import app.gallery.sort.AlbumSortOption
import app.group.MediaTimeGroups
import app.media.store.MediaTransferKt
import app.timeline.TimeLineGrouper
import clean.CleanProcessor
import fenvaro.gallery.data.structure.bean.AlbumItem
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.MediaObject
import fenvaro.gallery.data.structure.bean.TimeLocationItem
import fenvaro.gallery.data.structure.bean.VideoItem
import gallery.album.AlbumListBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * The one MediaDataSource. It keeps the visible images and videos read from MediaStore, joined
 * with the app's rows in AppMediaDao, and reloads them whenever MediaStore changed (observer, or a
 * change this class or a MediaStore request made).
 */
class MediaRepository2(
    private val context: Context,
    private val contentResolver: ContentResolver,
    private val mediaDao: AppMediaDao,
    private val mediaStoreListener: MediaStoreListener?,
) : MediaDataSource {

    /**
     * preloadData and setMediaList replace this list, while updateMediaList and notifyMediaChanged
     * edit it in place. refreshMediaFromDatabase casts every entry to ImageItem, so any other type
     * here makes that cast throw.
     */
    private var images: MutableList<MediaItem> = ArrayList()
    private var videos: MutableList<MediaItem> = ArrayList()

    /**
     * Volatile so that a false written by markChanged or preload on any thread is seen by the next
     * ensureLoaded, which reads it under the lock.
     */
    @Volatile
    private var isLoaded = false

    /**
     * True only while ensureLoaded runs preloadData. isDataPreloading reads it without the lock.
     */
    @Volatile
    private var isPreloading = false

    /** The last lists each sync step gave (see [AlbumSnapshot]). */
    private val albumRepository = AlbumSnapshot()
    /**
     * Given a copy of the video list on each sync. The difference it returns is what
     * trashVideoRepository receives on later syncs.
     */
    private val trashAlbumRepository = AlbumSnapshot()
    /**
     * Seeded with the whole image list on the first sync, then fed only the image differences that
     * albumRepository reports.
     */
    private val videoRepository = AlbumSnapshot()
    /**
     * Fed only the video differences after the first sync. On the first sync, only its isLoaded is
     * called, launched on DispatcherProvider.
     */
    private val trashVideoRepository = AlbumSnapshot()

    /** Set after the first sync; later syncs apply only what changed. */
    private var isPendingRefresh = false
    /**
     * Cleared once syncMedia reaches its end.
     */
    private var isReleased = true

    /**
     * The main-looper Handler means the observer's change callbacks run on the main thread.
     */
    private val observer = MediaStoreObserver(this, Handler(Looper.getMainLooper()))

    init {
        // Registered with notifyForDescendants true, so changes to single item URIs under each
        // collection also reach the observer.
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
        contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer)
    }

    /**
     * Returns the live list, not a copy. Code that iterates it while other threads may edit it
     * goes through snapshot instead.
     */
    fun getImages(): List<MediaItem> = images

    fun getVideos(): List<MediaItem> = videos

    /**
     * Copies under the instance lock, so the copy cannot interleave with the synchronized edits to
     * the lists.
     */
    @Synchronized
    private fun snapshot(list: List<MediaItem>): List<MediaItem> = ArrayList(list)

    override fun isDataPreloading(): Boolean = isPreloading

    /**
     * Clearing isLoaded first makes ensureLoaded read MediaStore even when data is already loaded.
     * syncMedia then runs in the same IO coroutine, and its async jobs are children of that scope.
     */
    override fun preload() {
        isLoaded = false
        CoroutineScope(Dispatchers.IO).launch {
            ensureLoaded()
            syncMedia(this)
        }
    }

    /** Reads MediaStore again when something changed since the last read. */
    @Synchronized
    private fun ensureLoaded() {
        // Only markChanged and preload clear the flag, so repeated reads between changes cost
        // nothing.
        if (isLoaded) return
        isPreloading = true
        // If preloadData throws, the finally still resets isPreloading while isLoaded stays false,
        // so the next read tries again.
        try {
            preloadData()
            isLoaded = true
        } finally {
            isPreloading = false
        }
    }

    /**
     * Only invalidates. The reload happens on the next ensureLoaded, via allMedia, albumBuilder,
     * cleanProcessor and others, and it discards in-place edits made to the lists since the last
     * read.
     */
    private fun markChanged() {
        isLoaded = false
    }

    /**
     * Loads the images and videos MediaStore shows, gives each its date texts, and joins them with
     * the app's rows: app-kept fields come from the row, new media get a row, and rows of media
     * that left MediaStore go (private and app-recycled rows stay, their files live elsewhere).
     */
    private fun preloadData() {
        val startTime = System.currentTimeMillis()
        val imageCursor = MediaQuery.instance.queryImages(contentResolver)
        // When the query returns a null cursor, the previous list is kept unchanged.
        // filterIsInstance drops any entry that is not a MediaItem.
        if (imageCursor != null) {
            images = MediaQuery.instance.readImages(imageCursor).filterIsInstance<MediaItem>().toMutableList()
            imageCursor.close()
        }
        val videoCursor = MediaQuery.instance.queryVideos(contentResolver)
        if (videoCursor != null) {
            videos = MediaQuery.instance.readVideos(videoCursor).filterIsInstance<MediaItem>().toMutableList()
            videoCursor.close()
        }
        NoopLogger.error("ProcessTimer", "preloadData ---> Load media store success  ${System.currentTimeMillis() - startTime}")
        // Runs only after both lists have been replaced, so the join sees the fresh MediaStore
        // state.
        refreshMediaFromDatabase()
    }

    /** Joins the loaded images and videos with the app's rows (see [preloadData]). */
    @Synchronized
    private fun refreshMediaFromDatabase() {
        // Keyed by mediaId. If several rows share an id, associateBy keeps the last one.
        val storedImages = mediaDao.getAllImages().associateBy { it.mediaId }
        val storedVideos = mediaDao.getAllVideos().associateBy { it.mediaId }
        val newImages = ArrayList<ImageItem>()
        val changedImages = ArrayList<ImageItem>()
        for (item in images) {
            item as ImageItem
            join(item, storedImages[item.mediaId], newImages, changedImages)
        }
        val newVideos = ArrayList<VideoItem>()
        val changedVideos = ArrayList<VideoItem>()
        for (item in videos) {
            item as VideoItem
            join(item, storedVideos[item.mediaId], newVideos, changedVideos)
        }
        // The id sets are built once, so each stored row's deletion check is a set lookup.
        val imageIds = images.map { it.mediaId }.toSet()
        val videoIds = videos.map { it.mediaId }.toSet()
        mediaDao.insertImages(newImages)
        mediaDao.updateImages(changedImages)
        // Inserts and updates come before deletes. For example, a stored row with mediaId 7 that
        // is absent from images is deleted when isHidden and isLocked are both false, and kept
        // when either is true.
        mediaDao.deleteImages(storedImages.values.filter { it.mediaId !in imageIds && !it.isHidden && !it.isLocked })
        mediaDao.insertVideos(newVideos)
        mediaDao.updateVideos(changedVideos)
        mediaDao.deleteVideos(storedVideos.values.filter { it.mediaId !in videoIds && !it.isHidden && !it.isLocked })
    }

    /**
     * The four date texts are derived from dateTaken for every item, whether stored or new. A new
     * item gets only these and is queued for insert. A known item takes its app-kept fields from
     * the row.
     */
    private fun <T : MediaItem> join(item: T, stored: T?, newItems: MutableList<T>, changedItems: MutableList<T>) {
        item.filePath = DateUtils.formatYear(item.dateTaken)
        item.title = DateUtils.formatYearMonth(item.dateTaken)
        item.mimeType = DateUtils.formatMonthShort(item.dateTaken)
        item.displayName = DateUtils.formatDate(item.dateTaken)
        if (stored == null) {
            newItems.add(item)
            return
        }
        item.isSelected = stored.isSelected
        item.sortKey = stored.sortKey
        item.checksum = stored.checksum
        item.thumbnailPath = stored.thumbnailPath
        item.previewPath = stored.previewPath
        item.originalPath = stored.originalPath
        item.dateString = stored.dateString
        item.locationName = stored.locationName
        // MediaStore's 0.0/0.0 is read as "no coordinates". An item at 0.0/0.0 with a stored
        // 48.1/11.5 takes the stored pair, while an item at 0.0/5.0 keeps its own, because both
        // must be zero.
        if (item.latitude == 0.0 && item.longitude == 0.0) {
            item.latitude = stored.latitude
            item.longitude = stored.longitude
        }
        // Compared with MediaItem's equals after the copy, so an item that matches its row causes
        // no update.
        if (item != stored) changedItems.add(item)
    }

    /**
     * Expects the lists to be loaded already, as preload does before calling it. It purges rows
     * that queryTrashedMedia returns for a 15-day cutoff, runs removeMissingMedia on the rows
     * since the same cutoff, and compares image and video copies concurrently. It then joins with
     * the database again and either seeds or updates the second pair of snapshots.
     */
    suspend fun syncMedia(scope: CoroutineScope) {
        mediaDao.run {
            deleteMedia(queryTrashedMedia(DateUtils.daysAgoMillis(15)))
            val dbMediaItems = queryMediaSince(DateUtils.daysAgoMillis(15))
            removeMissingMedia(dbMediaItems)
        }
        // The lists are copied so that each comparison works on a fixed list while other threads
        // edit the live one.
        val imageJob = scope.async {
            albumRepository.updateAlbums(snapshot(getImages()))
        }

        val videoJob = scope.async {
            trashAlbumRepository.updateAlbums(snapshot(getVideos()))
        }
        // Each result lists new or changed entries, then lost ones. On the first call it is the
        // whole list.
        val newImageAlbums = imageJob.await()
        val changedVideoAlbums = videoJob.await()
        // Runs after both comparisons finished, so the snapshots reflect the lists as they stood
        // before the join touched their fields.
        refreshMediaFromDatabase()

        // Until the flag is set, rebuild from the full image list; afterwards only the results above are applied.
        var isVideoRepositoryLoaded = !isPendingRefresh
        // For example, a first sync with 120 images seeds videoRepository with those 120, sets
        // isPendingRefresh, and notifies the listener, because the flag stays true.
        if (isVideoRepositoryLoaded) {
            DispatcherProvider.launch {
                trashVideoRepository.isLoaded()
            }

            videoRepository.updateAlbums(snapshot(getImages()))

            isPendingRefresh = true
        } else {
            // A job starts only for a non-empty difference. If 3 images were added and the videos
            // are unchanged, only videoRepository receives the 3 items and the listener is
            // notified. If both differences are empty, no job runs and no notification is sent.
            val newVideoAlbumsJob = newImageAlbums.takeIf { it.isNotEmpty() }?.let {
                scope.async { videoRepository.updateAlbums(it) }
            }
            val changedTrashVideoAlbumsJob = changedVideoAlbums.takeIf { it.isNotEmpty() }?.let {
                scope.async { trashVideoRepository.updateAlbums(it) }
            }

            isVideoRepositoryLoaded = newVideoAlbumsJob != null || changedTrashVideoAlbumsJob != null

            newVideoAlbumsJob?.await()
            changedTrashVideoAlbumsJob?.await()
        }
        NoopLogger.log("ProcessTimer", "syncData ---> database sync await success")

        // mediaStoreListener may be null, in which case nothing is notified.
        if (isVideoRepositoryLoaded) mediaStoreListener?.onMediaStoreChanged()
        isReleased = false
        NoopLogger.log("ProcessTimer", "syncData ---> database sync end")
    }

    /**
     * Copies five app-kept fields from each given item onto the matching in-memory item. Each item
     * costs a linear search, and it runs without the instance lock. The listener is notified even
     * when no item matched.
     */
    suspend fun applyMediaChanges(mediaItems:List<MediaItem>) {
        for (i in mediaItems.indices) {
            val item = mediaItems[i]
            if (item is ImageItem) {
                // Matched by pathComparator over the whole list, whatever its order. A negative
                // result means no match, and the item is skipped.
                val index =
                    getImages().indexOfFirst { MediaItem.pathComparator().compare(it, item) == 0 }
                if (index >= 0) {
                    val current = getImages()[index]
                    current.thumbnailPath = item.thumbnailPath
                    current.locationName = item.locationName
                    current.previewPath = item.previewPath
                    current.originalPath = item.originalPath
                    current.dateString = item.dateString
                }
            } else if (item is VideoItem) {
                // Videos are matched by the same pathComparator rule as images.
                val index =
                    getVideos().indexOfFirst { MediaItem.pathComparator().compare(it, item) == 0 }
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
        mediaStoreListener?.onMediaStoreChanged()
    }

    /**
     * mediaType 2 gives images only, 4 gives videos only, and any other value gives both. For
     * example, allMedia(2) adds images because 2 != 4, and skips videos because 2 == 2. The result
     * is a new sorted list the caller may change freely.
     */
    private fun allMedia(mediaType: Int = 1): MutableList<MediaItem> {
        ensureLoaded()
        val result = ArrayList<MediaItem>()
        if (mediaType != 4) result.addAll(images)
        if (mediaType != 2) result.addAll(videos)
        result.sortWith(MediaItem.naturalOrder)
        return result
    }

    /**
     * Each call builds a new builder over the live lists, not copies. The nested cleanProcessor
     * call repeats ensureLoaded, which returns at once.
     */
    private fun albumBuilder(): AlbumListBuilder {
        ensureLoaded()
        return AlbumListBuilder(context, images, videos, mediaDao, contentResolver, cleanProcessor())
    }

    private fun cleanProcessor(): CleanProcessor {
        ensureLoaded()
        // images + videos creates a new combined list. The lambda defers reading the recycle bin
        // until the processor asks for it.
        return CleanProcessor(images + videos) { recycled() }
    }

    /** The recycle bin: MediaStore's trash under scoped storage, the app's own otherwise. */
    private fun recycled(): List<MediaItem> {
        val result = ArrayList<MediaItem>()
        if (settings.AlbumNames.isMediaStoreEnabled()) {
            result.addAll(MediaQuery.instance.getRecentImages(contentResolver, true, 2).filterIsInstance<MediaItem>())
            result.addAll(MediaQuery.instance.getRecentVideos(contentResolver, true, 2).filterIsInstance<MediaItem>())
            // The store's bin items come labelled by day only; the year and month keys, as join gives the store's
            // other media, let a page group them by year or month (the clean-up's recycle bin page).
            result.forEach {
                it.filePath = DateUtils.formatYear(it.dateTaken)
                it.title = DateUtils.formatYearMonth(it.dateTaken)
                it.mimeType = DateUtils.formatMonthShort(it.dateTaken)
            }
        } else {
            // Uses the same 15-day cutoff as syncMedia's purge of trashed rows.
            val since = DateUtils.daysAgoMillis(15)
            result.addAll(mediaDao.getRecentImages(since))
            result.addAll(mediaDao.getRecentVideos(since))
        }
        result.sortWith(MediaItem.naturalOrder)
        return result
    }

    /**
     * Read straight from the database, so favourites need no MediaStore load.
     */
    private fun favourites(): List<MediaItem> =
        (mediaDao.getImages() + mediaDao.getVideos()).sortedWith(MediaItem.naturalOrder)

    private fun privates(): List<MediaItem> =
        (mediaDao.getPrivateImages() + mediaDao.getPrivateVideos()).sortedWith(MediaItem.naturalOrder)

    /**
     * Marking the cache changed first makes the album list come from a fresh MediaStore read.
     */
    override suspend fun reloadAll(): List<AlbumItem> {
        markChanged()
        return albumBuilder().getAlbumsForType(16, 1, null)
    }

    override suspend fun loadAllAlbums(): List<AlbumItem> = albumBuilder().loadAlbumItems()

    override suspend fun queryWithSort(albumType: Int, mode: Int, option: AlbumSortOption?): List<AlbumItem> =
        albumBuilder().getAlbumsForType(albumType, mode, option)

    /**
     * The result comes from a fresh CleanProcessor scan, which reports progress to callback.
     */
    override suspend fun getAlbumsByType(albumType: Int, callback: ResultCallback?): Pair<CleanItem, List<CleanItem>> =
        cleanProcessor().scan(callback)

    /**
     * The media of the given type are grouped into time sections, and results that are not
     * MediaObject are dropped.
     */
    override suspend fun queryMediaRange(groupMode: Int, mediaType: Int): List<MediaObject> =
        TimeLineGrouper(allMedia(mediaType)).groupMediaItems(groupMode).filterIsInstance<MediaObject>()

    override suspend fun loadMediaByType(mediaType: Int): List<MediaItem> = allMedia(mediaType)

    override suspend fun getMediaRange(cleanKind: Int, groupMode: Int): List<MediaObject> =
        TimeLineGrouper(getCountById(cleanKind)).groupMediaItems(groupMode).filterIsInstance<MediaObject>()

    override suspend fun getAlbumMedia(album: AlbumItem, mode: Int): List<MediaItem> {
        // Bucket ids 3, 4 and 8 are served from favourites, the recycle bin and private media.
        // Every other album goes through the album builder.
        val media = when (album.bucketId) {
            3 -> favourites()
            4 -> recycled()
            8 -> privates()
            else -> albumBuilder().getMediaForAlbum(album)
        }
        // && binds before ||. With mode 2, the video test fails and the image test passes, so only
        // images remain. With mode 4, only videos remain. Any other mode keeps both.
        return media.filter { mode != 2 && it is VideoItem || mode != 4 && it is ImageItem }
    }

    /**
     * Modes other than 2 and 4 become 1, meaning both types. Matching is on the exact parent
     * directory string: "/sdcard/DCIM/Camera/a.jpg" matches "/sdcard/DCIM/Camera" but not
     * "/sdcard/DCIM". Items with a null path never match.
     */
    override suspend fun queryPage(path: String, mode: Int): List<MediaItem> =
        allMedia(if (mode == 2 || mode == 4) mode else 1).filter { it.path?.let { p -> File(p).parent } == path }

    override suspend fun getCountById(id: Int): List<MediaItem> = cleanProcessor().getMedia(id)

    override suspend fun getMediaById(id: Int): List<MediaItem> = recycled()

    override suspend fun getMediaCount(id: Int): List<MediaItem> = favourites()

    override suspend fun loadMediaCount(id: Int): List<MediaItem> = privates()

    override suspend fun getMediaByUri(uri: Uri?): MediaItem? {
        uri ?: return null
        // parseId throws a RuntimeException when the URI's last segment is not a number or the URI
        // is opaque. That case yields null.
        val id = try {
            ContentUris.parseId(uri).toInt()
        } catch (e: RuntimeException) {
            return null
        }
        // A row MediaStore gained since the last read (an editor's save) is read in, not missed.
        return allMedia().firstOrNull { it.mediaId == id } ?: run { markChanged(); allMedia().firstOrNull { it.mediaId == id } }
    }

    /**
     * Unlike getMediaByUri, a miss here does not trigger a reload.
     */
    override suspend fun loadItem(id: Int): MediaItem? = allMedia().firstOrNull { it.mediaId == id }

    override suspend fun findByUri(uri: Uri): MediaItem? = getMediaByUri(uri)

    /**
     * Albums are matched by bucketId only.
     */
    override suspend fun queryAlbum(album: AlbumItem): AlbumItem? =
        loadAllAlbums().firstOrNull { it.bucketId == album.bucketId }

    override suspend fun queryAlbums(first: Int, second: Int, option: AlbumSortOption): List<AlbumItem> =
        queryWithSort(first, second, option)

    override suspend fun queryMediaByKey(key: String, start: Int, end: Int): List<MediaItem> {
        // Case-sensitive substring match on thumbnailPath or locationName, with null read as empty
        // text.
        val found = allMedia().filter { key in (it.thumbnailPath ?: "") || key in (it.locationName ?: "") }
        // Both bounds are clamped into the list, and end is kept at or above start. With 10
        // matches, start 8 and end 20 give items 8 and 9. Start 15 gives an empty list. Start 5
        // with end 2 also gives an empty list.
        return found.subList(start.coerceIn(0, found.size), end.coerceIn(start.coerceIn(0, found.size), found.size))
    }

    override suspend fun updateUriPath(uri: Uri, path: String) {
        // An unknown or unparsable uri changes nothing.
        getMediaByUri(uri)?.let { updateMediaPath(it, path) }
    }

    override suspend fun loadTimeLocation(item: TimeLocationItem): List<TimeLocationItem> {
        ensureLoaded()
        // The group is resolved from the live lists after they are loaded.
        return listOf(MediaTimeGroups(images, videos).resolveGroup(item))
    }

    /** The picker's media of [album] (all media without one) of the picked type (its mediaType: 2 photos, 4 videos). */
    override suspend fun setAlbumCover(album: AlbumItem?, count: Int): List<MediaItem> =
        if (album == null) allMedia(count) else getAlbumMedia(album, count)

    /**
     * Returns two lists: the given media, then the copier's pendingItems. Marking the cache
     * changed afterwards lets the next read see the copies.
     */
    override suspend fun addMediaToAlbum(album: AlbumItem, medias: List<MediaItem>, result: ResultCallback?): List<List<MediaItem>> {
        val copier = MediaItemCopier(mediaDao, contentResolver, this)
        copier.copyItemsToAlbum(medias.toMutableList(), album, result)
        markChanged()
        return listOf(medias, copier.pendingItems.filterIsInstance<MediaItem>())
    }

    override suspend fun moveMediaToAlbum(album: AlbumItem, medias: List<MediaItem>, result: ResultCallback?): List<List<MediaItem>> {
        // The mover's own result is returned unchanged.
        val moved = MediaMover(mediaDao, contentResolver).moveItemsToAlbum(medias, album, result)
        markChanged()
        return moved
    }

    override suspend fun searchMedia(albumName: String, medias: List<MediaItem>, result: ResultCallback?) {
        MediaItemCopier(mediaDao, contentResolver, this).copyItemsToFolder(medias.toMutableList(), albumName, result)
        markChanged()
    }

    override suspend fun renameAlbum(newName: String, medias: List<MediaItem>, result: ResultCallback?): List<List<MediaItem>> {
        // Moves the given media into a folder named newName, then invalidates the cache.
        val moved = MediaMover(mediaDao, contentResolver).moveItemsToFolder(medias, newName, result)
        markChanged()
        return moved
    }

    override suspend fun renameAlbumItem(source: AlbumItem, newName: String, result: ResultCallback?) {
        // Renames an album by moving all of its media into a folder named newName.
        renameAlbum(newName, getAlbumMedia(source), result)
    }

    override suspend fun deleteAlbum(source: AlbumItem) {
        // Acts as a toggle on SortableMedia rows whose dateModified equals the album's bucketId.
        // If such rows exist, they are removed. Otherwise one is inserted with the bucketId, path
        // and current time, so a second call undoes the first.
        val pinned = mediaDao.getSortableMedias().filter { it.dateModified == source.bucketId.toLong() }
        if (pinned.isNotEmpty()) {
            mediaDao.deleteSortableMedia(pinned)
        } else {
            mediaDao.insertSortableMedia(SortableMedia(source.bucketId.toLong(), source.path, System.currentTimeMillis()))
        }
        mediaStoreListener?.onChanged(true)
    }

    /**
     * The favourite flag is stored in isSelected. Each item is saved on its own, with progress
     * counted from 1 up to the list size.
     */
    override suspend fun setFavorite(list: List<MediaItem>, favourite: Boolean, result: ResultCallback?) {
        result?.onStart(list.size)
        for ((index, item) in list.withIndex()) {
            item.isSelected = favourite
            save(item)
            result?.onProgress(index + 1)
        }
        result?.onComplete()
        markChanged()
    }

    /**
     * A MediaItem that is neither ImageItem nor VideoItem is not saved.
     */
    private fun save(item: MediaItem) {
        when (item) {
            is ImageItem -> mediaDao.saveImage(item)
            is VideoItem -> mediaDao.saveVideo(item)
        }
    }

    /**
     * Progress counts every item, including those whose action returned false, and markChanged
     * runs once after the loop. For example, with 5 items of which 2 fail, onProgress goes from 1
     * to 5 and 3 items are returned.
     */
    private fun forEachItem(list: List<MediaItem>, result: ResultCallback?, action: (MediaItem) -> Boolean): List<MediaItem> {
        val done = ArrayList<MediaItem>()
        result?.onStart(list.size)
        for ((index, item) in list.withIndex()) {
            if (action(item)) done.add(item)
            result?.onProgress(index + 1)
        }
        result?.onComplete()
        markChanged()
        return done
    }

    override suspend fun hideMedia(list: List<MediaItem>, result: ResultCallback?): List<MediaItem> =
        forEachItem(list, result) { MediaTransferKt.moveToTrash(it, contentResolver, mediaDao) }

    override suspend fun restoreMedia(medias: List<MediaItem>, result: ResultCallback?): List<MediaItem> =
        forEachItem(medias, result) { MediaTransferKt.moveItem(it, contentResolver, mediaDao) }

    override suspend fun unhideMedia(list: List<MediaItem>, result: ResultCallback?): List<MediaItem> =
        forEachItem(list, result) { item ->
            val gone = item.deleteMedia(contentResolver)
            // The database row is dropped only when deleteMedia reported success. A failed delete
            // keeps its row and is left out of the result.
            if (gone) {
                when (item) {
                    is ImageItem -> mediaDao.deleteImage(item)
                    is VideoItem -> mediaDao.deleteVideo(item)
                }
            }
            gone
        }

    override suspend fun moveMediaToPrivate(list: List<MediaItem>, result: ResultCallback?): List<MediaItem> =
        forEachItem(list, result) { MediaTransferKt.copyToPrivate(it, contentResolver, mediaDao) }

    override suspend fun trashMedia(medias: List<MediaItem>, result: ResultCallback?): List<MediaItem> =
        restoreMedia(medias, result)

    override suspend fun updateTags(medias: List<MediaItem>, result: ResultCallback?): List<MediaItem> =
        moveMediaToPrivate(medias, result)

    /**
     * Items with a plainPath are marked hidden before saving, and every item is saved. They then
     * leave the in-memory lists at once, ahead of the next full read.
     */
    override suspend fun removeMedia(list: List<MediaItem>) {
        for (item in list) {
            if (item.plainPath != null) item.isHidden = true
            save(item)
        }
        updateMediaList(list)
        markChanged()
    }

    /**
     * Hidden items keep their rows, while every other item's row is deleted. All given items leave
     * the in-memory lists.
     */
    override suspend fun insertMedia(list: List<MediaItem>) {
        for (item in list) {
            if (item.isHidden) continue
            when (item) {
                is ImageItem -> mediaDao.deleteImage(item)
                is VideoItem -> mediaDao.deleteVideo(item)
            }
        }
        updateMediaList(list)
        markChanged()
    }

    /**
     * Only marks the cache stale.
     */
    override suspend fun refreshTimeLocations(list: List<MediaItem>) {
        markChanged()
    }

    /**
     * Every item is saved through save, then the cache is marked stale.
     */
    override suspend fun refreshMediaList(list: List<MediaItem>) {
        list.forEach { save(it) }
        markChanged()
    }

    override suspend fun refreshMedia(list: List<MediaItem>) = refreshMediaList(list)

    /**
     * Renames through MediaStore's DISPLAY_NAME. A missing originalUri or zero updated rows
     * returns null. On success, MediaStore is read again and the fresh item is looked up by
     * mediaId.
     */
    override suspend fun renameMedia(source: MediaItem, newName: String, newPath: String): MediaItem? {
        val values = android.content.ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, newName) }
        if (contentResolver.update(source.originalUri ?: return null, values, null, null) <= 0) return null
        markChanged()
        return allMedia().firstOrNull { it.mediaId == source.mediaId }
    }

    /**
     * Raises sortKey by one and persists the item.
     */
    override suspend fun syncMediaItem(item: MediaItem) {
        item.sortKey++
        save(item)
    }

    /**
     * The path is stored in the checksum field before saving, and the cache is marked stale.
     */
    override suspend fun updateMediaPath(source: MediaItem, path: String) {
        source.checksum = path
        save(source)
        markChanged()
    }

    /**
     * Removes by mediaId from both lists, so an item is dropped whichever list holds it. Ids not
     * present change nothing.
     */
    @Synchronized
    override fun updateMediaList(mediaItems: List<MediaItem>) {
        val ids = mediaItems.map { it.mediaId }.toSet()
        images.removeAll { it.mediaId in ids }
        videos.removeAll { it.mediaId in ids }
    }

    /**
     * VideoItems go to videos and every other item goes to images. An id already present is not
     * added again, and both lists are re-sorted on each call.
     */
    @Synchronized
    override fun notifyMediaChanged(mediaItems: List<MediaItem>) {
        for (item in mediaItems) {
            val list = if (item is VideoItem) videos else images
            if (list.none { it.mediaId == item.mediaId }) list.add(item)
        }
        images.sortWith(MediaItem.naturalOrder)
        videos.sortWith(MediaItem.naturalOrder)
    }

    /**
     * Removal runs before addition, so an item in both lists ends up present. Each half takes the
     * lock on its own.
     */
    override fun replaceMediaList(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        updateMediaList(removeItems)
        notifyMediaChanged(addItems)
    }

    /**
     * Both lists are replaced with new sorted lists, and items that are neither images nor videos
     * are dropped. isLoaded is untouched, so the next markChanged followed by a read replaces
     * these lists again.
     */
    @Synchronized
    override fun setMediaList(mediaList: List<MediaItem>) {
        images = mediaList.filter { it is ImageItem }.sortedWith(MediaItem.naturalOrder).toMutableList()
        videos = mediaList.filter { it is VideoItem }.sortedWith(MediaItem.naturalOrder).toMutableList()
    }

    /**
     * Builds every album and returns the first whose getLocation equals dirPath exactly.
     */
    override fun getAlbumByPath(dirPath: String): AlbumItem? {
        ensureLoaded()
        return albumBuilder().loadAlbumItems().firstOrNull { it.getLocation() == dirPath }
    }
}

/**
 * The last list one sync step gave. updateAlbums keeps the new list and returns what differs from
 * the last one: its new or changed entries, then the entries it lost (all entries the first time);
 * isLoaded tells whether a list was given yet.
 */
private class AlbumSnapshot {
    /**
     * Holds a copy, so a caller changing its list afterwards cannot shift the baseline.
     */
    private var last: List<Any?>? = null

    fun isLoaded(): Boolean = last != null

    /**
     * Membership uses equals, checked linearly. Given [a, b, c] after [a, b, d], it returns [c,
     * d]. Given [b, a] after [a, b], the lists are unequal but both filters come out empty, so a
     * pure reorder returns nothing.
     */
    fun <T> updateAlbums(items: List<T>): List<T> {
        @Suppress("UNCHECKED_CAST")
        val before = last as List<T>?
        last = ArrayList(items)
        // The first call returns the caller's own list, not the stored copy.
        if (before == null) return items
        if (items == before) return emptyList()
        return items.filter { it !in before } + before.filter { it !in items }
    }
}
