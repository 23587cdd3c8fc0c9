/*
 * Builds the album lists a gallery screen shows from in-memory image and video items; each list
 * mixes real per-bucket albums with synthetic entries that are told apart by a numeric id. The
 * constructor merges the two inputs into one list sorted by MediaItem.naturalOrder. loadAlbumItems
 * then groups that list once into cached albums keyed by each item's mediaType, and the list
 * builders all start from that cache. The builders split albums into pinned and normal using
 * SortableMedia records from AppMediaDao, cap how many stay visible, fold the overflow into one
 * grouped entry, and append entries whose counts come from the DAO, MediaQuery or CleanProcessor.
 * sortAlbums reorders in place, so sorting the cached list changes what later calls see;
 * getAlbumsForType picks a builder by a numeric code.
 */
package gallery.album

import android.content.ContentResolver
import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import cache.MediaCache
import clean.CleanProcessor
import fenvaro.gallery.data.structure.bean.AlbumItem
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.OtherAlbumItem
import fenvaro.gallery.data.structure.bean.VideoItem
import app.gallery.dao.AppMediaDao
import kotlinx.coroutines.runBlocking
import app.gallery.model.SortableMedia
import app.gallery.sort.AlbumSortOption
import format.AlbumNameFormatter
import settings.AlbumNames
import app.gallery.DateUtils
import app.gallery.MediaQuery
import app.gallery.PinyinIndex
import java.util.Collections
import java.util.Comparator
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

/**
 * The image and video inputs are copied, not kept, so later changes to the caller's lists do not
 * reach the builder. Every method reads the same mutable state (the three media lists, albumsById,
 * mediaCache and resultItems) with no locking, so one instance is meant for one thread at a time.
 */
class AlbumListBuilder(
    private val context: Context, imageItems: List<MediaItem>,
    videoItems: List<MediaItem>,
    private val mAppMediaDao: AppMediaDao,
    private val mContentResolver: ContentResolver,
    private val mCleanProcessor: CleanProcessor
) {

    /**
     * Holds both images and videos and is sorted once in init. Index 0 is therefore the first item
     * under MediaItem.naturalOrder, which the builders use as the cover of the bucket-1 entry.
     */
    private val mediaItems: MutableList<MediaItem> = java.util.ArrayList()
    private val imageList: MutableList<MediaItem> = java.util.ArrayList()
    private val videoList: MutableList<MediaItem> = java.util.ArrayList()

    /**
     * Field initializers and init blocks run in declaration order, so the three lists above are
     * already created when this block fills them.
     */
    init {
        imageList.addAll(imageItems)
        videoList.addAll(videoItems)
        mediaItems.addAll(imageItems)
        mediaItems.addAll(videoItems)
        Collections.sort(mediaItems, MediaItem.naturalOrder)
    }

    /**
     * Shared by loadAlbumItems and the builders that put synthetic entries here. loadAlbumItems
     * reuses any entry it finds under an item's mediaType instead of creating a new album, so the
     * order in which builders and the first grouping pass run decides which object receives a
     * bucket's media.
     */
    private val albumsById: SparseArray<AlbumItem> = SparseArray()
    /**
     * Supplies one media list per bucket id. loadAlbumItems inserts into these lists in place, and
     * getMediaForAlbum hands the same lists to callers.
     */
    private val mediaCache: MediaCache = MediaCache()
    /**
     * The cached album list. It is filled on the first loadAlbumItems call that finds media, then
     * returned as the same object, so a sort done by one builder stays in effect for every later
     * caller.
     */
    private val resultItems: MutableList<AlbumItem> = java.util.ArrayList()

    /**
     * Returns nothing when there is no media. Otherwise it returns, in this order: the album named
     * primaryName, the bucket-1 entry, the bucket-2 entry when videos exist, the album named
     * secondaryName, and a bucket-3 entry built from the DAO's images and videos. The primary and
     * secondary albums are included only when they exist.
     */
    private fun buildPinnedAlbums(): List<AlbumItem> {
        val result = java.util.ArrayList<AlbumItem>()
        if (mediaItems.isNotEmpty()) {
            var primaryAlbum: AlbumItem? = null
            var secondaryItem: AlbumItem? = null
            // Calling loadAlbumItems here, before the bucket-1 and bucket-2 entries are put into
            // albumsById, means a first grouping pass started by this method cannot merge media
            // into those synthetic entries.
            val n = loadAlbumItems().size
            var i = 0
            while (i < n) {
                val album = loadAlbumItems()[i]
                val albumName = album.title2
                // The first disjunct matches every album named primaryName whether or not one was
                // already found, so the last match in cache order is kept. The secondary branch
                // below keeps the first match instead.
                if (albumName != null && albumName == AlbumNames.primaryName() || albumName != null && primaryAlbum == null && TextUtils.equals(albumName, AlbumNames.primaryName())) {
                    primaryAlbum = album
                } else if (albumName != null && secondaryItem == null && TextUtils.equals(albumName, AlbumNames.secondaryName())) {
                    secondaryItem = album
                }
                i++
            }
            if (primaryAlbum != null) {
                result.add(0, primaryAlbum)
            }
            // A literal four-character string passed as both name and path of the synthetic
            // entries. It is not a null reference.
            val computed = "null"
            val allItem = AlbumItem(1, computed, computed, AtomicInteger(imageList.size), AtomicInteger(videoList.size))
            // mediaItems is sorted in init, so index 0 is the first media under
            // MediaItem.naturalOrder.
            allItem.cover = mediaItems[0]
            result.add(allItem)
            albumsById.put(allItem.bucketId, allItem)
            // The bucket-2 entry gets zero images and the full video count, and its cover is the
            // first item of videoList in input order, since videoList is never sorted.
            if (videoList.size > 0) {
                val videoItem = AlbumItem(2, computed, computed, AtomicInteger(0), AtomicInteger(videoList.size))
                videoItem.cover = videoList[0]
                result.add(videoItem)
                albumsById.put(videoItem.bucketId, videoItem)
            }
            if (secondaryItem != null) {
                result.add(secondaryItem)
            }
            // The bucket-3 entry is always appended when media exists, even when the DAO returns
            // nothing. Its counts are then 0 and 0 and its cover stays unset.
            val all = java.util.ArrayList<MediaItem>()
            val mixedImages = mAppMediaDao.getImages()
            val mixedVideos = mAppMediaDao.getVideos()
            val item = AlbumItem(3, computed, computed, AtomicInteger(mixedImages.size), AtomicInteger(mixedVideos.size))
            all.addAll(mixedImages)
            all.addAll(mixedVideos)
            Collections.sort(all, MediaItem.naturalOrder)
            if (!all.isEmpty()) {
                item.cover = all[0]
            }
            result.add(item)
        }
        return result
    }

    /**
     * Despite the name, this only raises the album's image or video counter depending on the
     * item's runtime type. A null album, or an item that is neither ImageItem nor VideoItem,
     * changes nothing.
     */
    private fun updateCover(albumItem: AlbumItem?, image: MediaItem) {
        if (albumItem != null) {
            if (image is ImageItem) {
                albumItem.incrementImageCount()
            } else if (image is VideoItem) {
                albumItem.incrementVideoCount()
            }
        }
    }

    /**
     * Linear scan over all media. The album takes its dates and size from the first matching item,
     * which is the earliest under naturalOrder because mediaItems is sorted, and it counts every
     * match. It returns null when no item has that mediaType, and the album it builds is neither
     * cached nor put into albumsById.
     */
    fun findAlbumById(id: Int): AlbumItem? {
        var albumItem: AlbumItem? = null
        val size = mediaItems.size
        for (i in 0 until size) {
            val item = mediaItems[i]
            if (item.mediaType == id) {
                if (albumItem == null) {
                    albumItem = AlbumItem(item)
                    albumItem.dateModified = item.dateModified
                    albumItem.dateTaken = item.dateTaken
                    albumItem.size = item.size
                }
                updateCover(albumItem, item)
            }
        }
        return albumItem
    }

    /**
     * The list must be sorted by MediaItem.naturalOrder. The return value follows binarySearch: a
     * non-negative index if found, otherwise -(insertion point) - 1.
     */
    private fun indexOfMedia(list: MutableList<MediaItem>, target: MediaItem): Int {
        return Collections.binarySearch(list, target, MediaItem.naturalOrder)
    }

    // Groups all media into per-bucket albums on the first call and reuses the result afterwards.
    fun loadAlbumItems(): MutableList<AlbumItem> {
        return runBlocking {
            // With no media at all resultItems stays empty, so the grouping loop reruns on every
            // call. That is cheap only because the loop is then empty.
            if (resultItems.size == 0) {
                val n = mediaItems.size
                for (i in 0 until n) {
                    val item = mediaItems[i]
                    // Guards against null entries in the merged list. Buckets are keyed by
                    // mediaType, so two items with the same mediaType always land in the same
                    // album.
                    if (item != null) {
                        val bucketId = item.mediaType
                        val bucketItems = mediaCache.getMediaList(bucketId)
                        // A hit here can also be a synthetic entry that a builder put earlier
                        // under the same id. The item is then counted into that entry and no new
                        // album is added to resultItems.
                        var albumItem: AlbumItem? = albumsById[bucketId]
                        if (albumItem == null) {
                            // The album is created from the first item seen for its bucket.
                            // Because iteration follows the sorted mediaItems, resultItems ends up
                            // ordered by each bucket's first media under naturalOrder.
                            albumItem = AlbumItem(item)
                            albumItem.dateModified = item.dateModified
                            albumItem.dateTaken = item.dateTaken
                            albumItem.size = item.size
                            resultItems.add(albumItem)
                            albumsById.put(bucketId, albumItem)
                        }
                        // binarySearch returns -(insertion point) - 1 for an absent item, so
                        // abs(index) - 1 recovers the slot; -3 gives 2. A non-negative result
                        // means an equal item is already in the bucket list, and it is then
                        // neither inserted nor counted again. The bucket list must stay sorted by
                        // MediaItem.naturalOrder for this to hold.
                        var index = indexOfMedia(bucketItems!!, item)
                        if (index < 0) {
                            index = abs(index) - 1
                            bucketItems.add(index, item)
                            // Only an item landing at the front of the bucket list becomes the
                            // cover, so the cover is the bucket's first media under
                            // MediaItem.naturalOrder.
                            if (index == 0) {
                                albumItem.cover = item
                            }
                            updateCover(albumItem, item)
                            // Sums the absolute orientation of every newly inserted item; for
                            // example, items with orientations 90 and -270 add 360. sortAlbums
                            // uses this sum for sort type 2.
                            albumItem.dataModified = albumItem.dataModified + abs(item.orientation)
                        }
                    }
                }
            }
            resultItems
        }
    }

    /**
     * Keeps the first five albums in cache order, skipping any album named primaryName. If more
     * remain, it appends one bucket-5 placeholder named after the first hidden album, with zero
     * counts. For example, eight non-primary albums give five albums plus the placeholder.
     */
    fun buildAlbumPreview(): MutableList<AlbumItem> {
        val topItems = java.util.ArrayList<AlbumItem>()
        val hiddenItems = java.util.ArrayList<AlbumItem>()
        val n = loadAlbumItems().size
        var visibleCount = 0
        for (i in 0 until n) {
            val album = loadAlbumItems()[i]
            val albumName = album.title2
            if (!(albumName != null && albumName == AlbumNames.primaryName())) {
                if (visibleCount < 5) {
                    visibleCount++
                    topItems.add(album)
                } else {
                    hiddenItems.add(album)
                }
            }
        }
        if (hiddenItems.size > 0) {
            topItems.add(AlbumItem(5, hiddenItems[0].name, "null", AtomicInteger(0), AtomicInteger(0)))
        }
        return topItems
    }

    /**
     * The complement of buildAlbumPreview: it returns the non-primary albums after the first five,
     * in cache order, and an empty list when there are five or fewer.
     */
    fun getOverflowAlbums(): MutableList<AlbumItem> {
        val result = java.util.ArrayList<AlbumItem>()
        val n = loadAlbumItems().size
        var count = 0
        for (i in 0 until n) {
            val album = loadAlbumItems()[i]
            val albumName = album.title2
            if (!(albumName != null && albumName == AlbumNames.primaryName())) {
                if (count < 5) {
                    count++
                } else {
                    result.add(album)
                }
            }
        }
        return result
    }

    /**
     * Type 4 leaves out images and type 2 leaves out videos; any other value takes both. The
     * combined result is re-sorted by MediaItem.naturalOrder, because the two sources are appended
     * one after the other.
     */
    fun loadMediaByType(type: Int): MutableList<MediaItem> {
        val result = java.util.ArrayList<MediaItem>()
        // The AlbumNames setting chooses the source. MediaQuery reads through the ContentResolver,
        // while the DAO path filters by the cutoff from DateUtils.daysAgoMillis(15).
        if (AlbumNames.isMediaStoreEnabled()) {
            if (type != 4) {
                result.addAll(MediaQuery.instance.getRecentImages(mContentResolver, false, 2).filterIsInstance<MediaItem>())
            }
            if (type != 2) {
                result.addAll(MediaQuery.instance.getRecentVideos(mContentResolver, false, 2).filterIsInstance<MediaItem>())
            }
            Collections.sort(result, MediaItem.naturalOrder)
        } else {
            val emptyImages = emptyList<MediaItem>()
            val emptyVideos = emptyList<MediaItem>()
            val recentImages = if (type != 4) mAppMediaDao.getRecentImages(DateUtils.INSTANCE.daysAgoMillis(15)) else emptyImages
            val recentVideos = if (type != 2) mAppMediaDao.getRecentVideos(DateUtils.INSTANCE.daysAgoMillis(15)) else emptyVideos
            result.addAll(recentImages)
            result.addAll(recentVideos)
            Collections.sort(result, MediaItem.naturalOrder)
        }
        return result
    }

    /**
     * Always returns a new list, so callers may modify it without touching the builder's lists.
     * Mode 4 selects videos, 1 selects all media and 2 selects images; any other mode gives an
     * empty result.
     */
    fun getMediaInAlbum(albumItem: AlbumItem?, mode: Int): MutableList<MediaItem> {
        val result = java.util.ArrayList<MediaItem>()
        when {
            // A null album and a bucket-6 album both mean the whole library of the chosen mode,
            // with no filtering by bucket.
            albumItem == null || albumItem.bucketId == 6 -> result.addAll(when (mode) {
                4 -> videoList
                1 -> mediaItems
                2 -> imageList
                else -> emptyList<MediaItem>()
            })
            else -> {
                val bucketId = albumItem.bucketId
                // Each loop keeps the items whose mediaType equals the album's bucketId and
                // preserves the source list's order. The casts rely on imageList holding only
                // ImageItem and videoList only VideoItem.
                when (mode) {
                    4 -> {
                        for (entry in videoList) {
                            val video = entry as VideoItem
                            if (video.mediaType == bucketId) {
                                result.add(video)
                            }
                        }
                    }
                    1 -> {
                        for (item in mediaItems) {
                            if (item.mediaType == bucketId) {
                                result.add(item)
                            }
                        }
                    }
                    2 -> {
                        for (entry in imageList) {
                            val image = entry as ImageItem
                            if (image.mediaType == bucketId) {
                                result.add(image)
                            }
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * With media, the result starts with the bucket-1 entry, then the bucket-2 entry when videos
     * exist, then the album named primaryName. The last match wins here, because the loop has no
     * already-found check. hideCount=false appends the DAO-based bucket-3 entry, and includeImages
     * then adds bucket 4 with recent counts.
     */
    fun buildAlbumList(hideCount: Boolean = false, includeImages: Boolean = true): MutableList<AlbumItem> {
        val result = java.util.ArrayList<AlbumItem>()
        if (mediaItems.isNotEmpty()) {
            // The bucket-1 entry is put into albumsById before loadAlbumItems runs below. If this
            // is the first grouping pass, media whose mediaType equals its bucketId would be
            // counted into this entry.
            val allImageAlbum = AlbumItem(1, "null", "null", AtomicInteger(imageList.size), AtomicInteger(videoList.size))
            allImageAlbum.cover = mediaItems[0]
            result.add(0, allImageAlbum)
            albumsById.put(allImageAlbum.bucketId, allImageAlbum)
            if (videoList.size > 0) {
                val videoAlbum = AlbumItem(2, "null", "null", AtomicInteger(0), AtomicInteger(videoList.size))
                videoAlbum.cover = videoList[0]
                result.add(1, videoAlbum)
                albumsById.put(videoAlbum.bucketId, videoAlbum)
            }
            var primaryAlbum: AlbumItem? = null
            val n = loadAlbumItems().size
            var i = 0
            while (i < n) {
                val album = loadAlbumItems()[i]
                val albumName = album.title2
                if (albumName != null && albumName == AlbumNames.primaryName()) {
                    primaryAlbum = album
                }
                i++
            }
            if (primaryAlbum != null) {
                result.add(primaryAlbum)
            }
        }
        // The bucket-3 entry is added even when the in-memory lists are empty, because this block
        // is outside the mediaItems check.
        if (!hideCount) {
            val all = java.util.ArrayList<MediaItem>()
            val groupImages = mAppMediaDao.getImages()
            val groupVideos = mAppMediaDao.getVideos()
            val groupAlbum = AlbumItem(3, "null", "null", AtomicInteger(groupImages.size), AtomicInteger(groupVideos.size))
            all.addAll(groupImages)
            all.addAll(groupVideos)
            Collections.sort(all, MediaItem.naturalOrder)
            if (!all.isEmpty()) {
                groupAlbum.cover = all[0]
            }
            result.add(groupAlbum)
            // The recent counts come from the same source choice as loadMediaByType: the lengths
            // of the MediaQuery lists, or the DAO count methods with the daysAgoMillis(15) cutoff.
            if (includeImages) {
                val recentImageCount = if (AlbumNames.isMediaStoreEnabled()) MediaQuery.instance.getRecentImages(mContentResolver, false, 2).size else mAppMediaDao.countRecentImages(DateUtils.INSTANCE.daysAgoMillis(15))
                val recentVideoCount = if (AlbumNames.isMediaStoreEnabled()) MediaQuery.instance.getRecentVideos(mContentResolver, false, 2).size else mAppMediaDao.countRecentVideos(DateUtils.INSTANCE.daysAgoMillis(15))
                val historyAlbum = AlbumItem(4, "null", "null", AtomicInteger(recentImageCount), AtomicInteger(recentVideoCount))
                result.add(historyAlbum)
            }
        }
        return result
    }

    /**
     * Concatenates buildAlbumList (whose bucket-4 entry depends on isPreview), one bucket-7 entry,
     * and up to five visible albums plus any grouped overflow. buildLimitedAlbums runs with
     * hideCount=true, so no bucket-8 entry is added.
     */
    fun buildHomeAlbums(isPreview: Boolean = true, sortType: AlbumSortOption? = null): MutableList<AlbumItem> {
        val result = java.util.ArrayList<AlbumItem>()
        result.addAll(buildAlbumList(false, isPreview))
        // The bucket-7 entry has null name and path, unlike the other synthetic entries, which use
        // the literal string.
        result.add(AlbumItem(7, null, null, AtomicInteger(0), AtomicInteger(0)))
        result.addAll(buildLimitedAlbums(true, sortType, 5))
        return result
    }

    /**
     * Same head as buildAlbumList without the DAO entries. The bucket-7 entry and the limited
     * albums are added even when there is no media. A null sortType leaves the cached order as the
     * last sort left it.
     */
    fun buildAllAlbums(): MutableList<AlbumItem> {
        val result = java.util.ArrayList<AlbumItem>()
        if (mediaItems.isNotEmpty()) {
            val allAlbum = AlbumItem(1, "null", "null", AtomicInteger(imageList.size), AtomicInteger(videoList.size))
            allAlbum.cover = mediaItems[0]
            result.add(0, allAlbum)
            albumsById.put(allAlbum.bucketId, allAlbum)
            if (videoList.size > 0) {
                val videoAlbum = AlbumItem(2, "null", "null", AtomicInteger(0), AtomicInteger(videoList.size))
                videoAlbum.cover = videoList[0]
                result.add(1, videoAlbum)
                albumsById.put(videoAlbum.bucketId, videoAlbum)
            }
            val n = loadAlbumItems().size
            var primaryAlbum: AlbumItem? = null
            for (i in 0 until n) {
                val album = loadAlbumItems()[i]
                val albumName = album.title2
                if (albumName != null && albumName == AlbumNames.primaryName()) {
                    primaryAlbum = album
                }
            }
            if (primaryAlbum != null) {
                result.add(primaryAlbum)
            }
        }
        result.add(AlbumItem(7, null, null, AtomicInteger(0), AtomicInteger(0)))
        result.addAll(buildLimitedAlbums(true, null, 5))
        return result
    }

    /**
     * Works like buildLimitedAlbums with limit 5 and no bucket-8 entry. It sorts the cached list
     * in place first, so the sort persists for later callers.
     */
    fun buildOtherAlbums(sortType: AlbumSortOption?): MutableList<AlbumItem> {
        val allSortableAlbums = java.util.ArrayList<AlbumItem>()
        val normalAlbums = java.util.ArrayList<AlbumItem>()
        val n = loadAlbumItems().size
        sortAlbums(loadAlbumItems(), sortType)
        // The DAO records must be sorted by SortableMedia's natural ordering for
        // Collections.binarySearch to find matches. Each match is removed, so one record pins at
        // most one album.
        val pinnedMedias = mAppMediaDao.getSortableMedias()
        var i = 0
        while (i < n) {
            val album = loadAlbumItems()[i]
            val albumName = album.title2
            if (!(albumName != null && albumName == AlbumNames.primaryName())) {
                album.isPrimary = true
                var isPinned = false
                if (pinnedMedias.isNotEmpty()) {
                    // isPinned is written only when records exist. With an empty record list a
                    // cached album keeps the flag an earlier call set, but it is still placed
                    // among the normal albums.
                    val index = Collections.binarySearch(pinnedMedias, SortableMedia(album.bucketId.toLong()))
                    isPinned = index >= 0
                    album.isPinned = isPinned
                    if (isPinned) {
                        // The pin record's size becomes the album's dateAdded, and that value then
                        // orders the pinned albums newest-first through the descending sort below.
                        album.dateAdded = pinnedMedias[index].size
                        pinnedMedias.removeAt(index)
                    }
                }
                if (isPinned) {
                    allSortableAlbums.add(album)
                } else {
                    normalAlbums.add(album)
                }
            }
            i++
        }
        // Records that matched no album are left over after the loop and are deleted from the DAO.
        if (pinnedMedias.isNotEmpty()) {
            mAppMediaDao.deleteSortableMedia(pinnedMedias)
        }
        if (allSortableAlbums.size > 1) {
            allSortableAlbums.sortWith(compareByDescending { it.dateAdded })
        }
        val allAlbums = java.util.ArrayList<AlbumItem>()
        val overflowAlbums = java.util.ArrayList<AlbumItem>()
        // Pinned albums fill the five slots first and normal albums fill the rest. For example, 3
        // pinned and 10 normal albums show 3 pinned and 2 normal, and overflow 8. With 7 pinned
        // and 2 normal albums, 5 pinned show and 2 pinned plus 2 normal overflow.
        if (allSortableAlbums.size < 5) {
            allAlbums.addAll(allSortableAlbums)
            val remainingCount = 5 - allSortableAlbums.size
            if (normalAlbums.size > remainingCount) {
                allAlbums.addAll(normalAlbums.subList(0, remainingCount))
                overflowAlbums.addAll(normalAlbums.subList(remainingCount, normalAlbums.size))
            } else {
                allAlbums.addAll(normalAlbums)
            }
        } else {
            allAlbums.addAll(allSortableAlbums.subList(0, 5))
            overflowAlbums.addAll(allSortableAlbums.subList(5, allSortableAlbums.size))
            overflowAlbums.addAll(normalAlbums)
        }
        // Albums past the limit are folded into one "other" entry that previews up to four covers.
        val overflowCount = overflowAlbums.size
        when {
            overflowCount == 1 -> allAlbums.add(overflowAlbums[0])
            overflowCount > 1 -> {
                // The grouped entry takes the first overflow album's name, and its counters stay
                // zero here.
                val groupedAlbum = OtherAlbumItem(5, overflowAlbums[0].name, "null", AtomicInteger(0), AtomicInteger(0))
                allAlbums.add(groupedAlbum)
                val previewMedias = java.util.ArrayList<MediaItem>()
                var index = 0
                for (item in overflowAlbums) {
                    if (index < 4) {
                        val mediaItem = item.cover
                        if (mediaItem != null) {
                            previewMedias.add(mediaItem)
                        }
                    }
                    // nameBuffer gets every overflow album's formatted name, separated by commas
                    // with none after the last, while only the first four non-null covers go to
                    // the preview.
                    groupedAlbum.nameBuffer.append(AlbumNameFormatter.formatName(item, context))
                    if (index < overflowCount - 1) {
                        groupedAlbum.nameBuffer.append(",")
                    }
                    index++
                }
                groupedAlbum.setItems(previewMedias)
                // albumOrder records how many albums are not previewed. For example, 8 overflow
                // albums give 4; with four or fewer it is left as constructed.
                if (overflowCount > 4) {
                    groupedAlbum.albumOrder = overflowCount - 4
                }
            }
        }
        return allAlbums
    }

    /**
     * Without media, the result is just the bucket-3 entry. With media, it is the album named
     * primaryName (last match wins), then the bucket-2 entry when videos exist, then bucket 3.
     * Both head entries are inserted at index 0, so primary ends up before video.
     */
    fun buildGroupHeaders(): MutableList<AlbumItem> {
        val headers = java.util.ArrayList<AlbumItem>()
        if (mediaItems.isNotEmpty()) {
            var primaryAlbum: AlbumItem? = null
            val n = loadAlbumItems().size
            if (videoList.isNotEmpty()) {
                val videoAlbum = AlbumItem(2, "null", "null", AtomicInteger(0), AtomicInteger(videoList.size))
                videoAlbum.cover = videoList[0]
                headers.add(0, videoAlbum)
                albumsById.put(videoAlbum.bucketId, videoAlbum)
            }
            for (i in 0 until n) {
                val album = loadAlbumItems()[i]
                val albumName = album.title2
                if (albumName != null && albumName == AlbumNames.primaryName()) {
                    primaryAlbum = album
                }
            }
            if (primaryAlbum != null) {
                headers.add(0, primaryAlbum)
            }
        }
        val all = java.util.ArrayList<MediaItem>()
        val groupImages = mAppMediaDao.getImages()
        val groupVideos = mAppMediaDao.getVideos()
        all.addAll(groupImages)
        all.addAll(groupVideos)
        val groupAlbum = AlbumItem(3, "null", "null", AtomicInteger(groupImages.size), AtomicInteger(groupVideos.size))
        Collections.sort(all, MediaItem.naturalOrder)
        if (!all.isEmpty()) {
            groupAlbum.cover = all[0]
        }
        headers.add(groupAlbum)
        return headers
    }

    /**
     * The limit must not be negative, because subList(0, limit) would throw. With limit 0 the
     * first check is never true, so every album overflows and the grouped entry (or the single
     * overflow album) is all that shows. A larger limit than the album count shows all of them
     * with no overflow.
     */
    fun buildLimitedAlbums(hideCount: Boolean, sortType: AlbumSortOption?, limit: Int): MutableList<AlbumItem> {
        val allSortableAlbums = java.util.ArrayList<AlbumItem>()
        val normalAlbums = java.util.ArrayList<AlbumItem>()
        val n = loadAlbumItems().size
        sortAlbums(loadAlbumItems(), sortType)
        val pinnedMedias = mAppMediaDao.getSortableMedias()
        var i = 0
        while (i < n) {
            val album = loadAlbumItems()[i]
            val albumName = album.title2
            if (!(albumName != null && TextUtils.equals(albumName, AlbumNames.primaryName()))) {
                album.isPrimary = true
                var isPinned = false
                if (pinnedMedias.isNotEmpty()) {
                    val index = Collections.binarySearch(pinnedMedias, SortableMedia(album.bucketId.toLong()))
                    isPinned = index >= 0
                    album.isPinned = isPinned
                    if (isPinned) {
                        album.dateAdded = pinnedMedias[index].size
                        pinnedMedias.removeAt(index)
                    }
                }
                if (isPinned) {
                    allSortableAlbums.add(album)
                } else {
                    normalAlbums.add(album)
                }
            }
            i++
        }
        if (pinnedMedias.isNotEmpty()) {
            mAppMediaDao.deleteSortableMedia(pinnedMedias)
        }
        if (allSortableAlbums.size > 1) {
            allSortableAlbums.sortWith(compareByDescending { it.dateAdded })
        }
        val allAlbums = java.util.ArrayList<AlbumItem>()
        val overflowAlbums = java.util.ArrayList<AlbumItem>()
        // Fewer pinned albums than the limit means all of them show and normal albums fill the
        // remaining slots. Otherwise the excess pinned albums overflow ahead of every normal
        // album.
        if (allSortableAlbums.size < limit) {
            allAlbums.addAll(allSortableAlbums)
            val remainingCount = limit - allSortableAlbums.size
            if (normalAlbums.size > remainingCount) {
                allAlbums.addAll(normalAlbums.subList(0, remainingCount))
                overflowAlbums.addAll(normalAlbums.subList(remainingCount, normalAlbums.size))
            } else {
                allAlbums.addAll(normalAlbums)
            }
        } else {
            allAlbums.addAll(allSortableAlbums.subList(0, limit))
            overflowAlbums.addAll(allSortableAlbums.subList(limit, allSortableAlbums.size))
            overflowAlbums.addAll(normalAlbums)
        }
        val overflowCount = overflowAlbums.size
        when {
            overflowCount == 1 -> allAlbums.add(overflowAlbums[0])
            overflowCount > 1 -> {
                val groupedAlbum = OtherAlbumItem(5, overflowAlbums[0].name, "null", AtomicInteger(0), AtomicInteger(0))
                allAlbums.add(groupedAlbum)
                val previewMedias = java.util.ArrayList<MediaItem>()
                var index = 0
                for (item in overflowAlbums) {
                    if (index < 4) {
                        val mediaItem = item.cover
                        if (mediaItem != null) {
                            previewMedias.add(mediaItem)
                        }
                    }
                    groupedAlbum.nameBuffer.append(AlbumNameFormatter.formatName(item, context))
                    if (index < overflowCount - 1) {
                        groupedAlbum.nameBuffer.append(",")
                    }
                    index++
                }
                groupedAlbum.setItems(previewMedias)
                if (overflowCount > 4) {
                    groupedAlbum.albumOrder = overflowCount - 4
                }
            }
        }
        // hideCount=false appends a bucket-8 entry carrying the DAO's total image and video
        // counts.
        if (!hideCount) {
            val imageCount = mAppMediaDao.getImageCount()
            val videoCount = mAppMediaDao.getVideoCount()
            val historyAlbum = AlbumItem(8, "null", "null", AtomicInteger(imageCount), AtomicInteger(videoCount))
            allAlbums.add(historyAlbum)
        }
        return allAlbums
    }

    /**
     * Returns only the albums that would not fit in the first limit slots, as separate albums
     * rather than a grouped entry. For example, with limit 4, 1 pinned and 6 normal albums, it
     * returns normal albums 3 to 5. With limit 0 it returns every pinned album (newest first)
     * followed by every normal album.
     */
    fun buildTailAlbums(sortType: AlbumSortOption? = null, limit: Int = 4): MutableList<AlbumItem> {
        val allSortableAlbums = java.util.ArrayList<AlbumItem>()
        val normalAlbums = java.util.ArrayList<AlbumItem>()
        val n = loadAlbumItems().size
        sortAlbums(loadAlbumItems(), sortType)
        val pinnedMedias = mAppMediaDao.getSortableMedias()
        var i = 0
        while (i < n) {
            val album = loadAlbumItems()[i]
            val albumName = album.title2
            if (!(albumName != null && TextUtils.equals(albumName, AlbumNames.primaryName()))) {
                album.isPrimary = true
                var isPinned = false
                if (pinnedMedias.isNotEmpty()) {
                    val index = Collections.binarySearch(pinnedMedias, SortableMedia(album.bucketId.toLong()))
                    isPinned = index >= 0
                    album.isPinned = isPinned
                    if (isPinned) {
                        album.dateAdded = pinnedMedias[index].size
                        pinnedMedias.removeAt(index)
                    }
                }
                if (isPinned) {
                    allSortableAlbums.add(album)
                } else {
                    normalAlbums.add(album)
                }
            }
            i++
        }
        val result = java.util.ArrayList<AlbumItem>()
        if (pinnedMedias.isNotEmpty()) {
            mAppMediaDao.deleteSortableMedia(pinnedMedias)
        }
        if (allSortableAlbums.size > 1) {
            allSortableAlbums.sortWith(compareByDescending { it.dateAdded })
        }
        // When fewer pinned albums than the limit exist, no pinned album is returned, because all
        // of them fit in the visible slots.
        if (allSortableAlbums.size < limit) {
            val remainingCount = limit - allSortableAlbums.size
            if (normalAlbums.size > remainingCount) {
                result.addAll(normalAlbums.subList(remainingCount, normalAlbums.size))
            }
        } else {
            result.addAll(allSortableAlbums.subList(limit, allSortableAlbums.size))
            result.addAll(normalAlbums)
        }
        return result
    }

    /**
     * buildMixedAlbums does not sort on its own, so the cached list is sorted here, before it
     * runs, to order its normal albums. The pinned section and the bucket-16 entry come first.
     */
    fun buildStandardAlbums(sortType: AlbumSortOption?): MutableList<AlbumItem> {
        val result = java.util.ArrayList<AlbumItem>()
        result.addAll(buildPinnedAlbums())
        result.add(AlbumItem(16, null, null, AtomicInteger(0), AtomicInteger(0)))
        sortAlbums(loadAlbumItems(), sortType)
        result.addAll(buildMixedAlbums())
        return result
    }

    /**
     * The album order follows whatever sort last ran on the cached list. Unlike the similar
     * builders, this one leaves out albums named secondaryName as well as primaryName.
     */
    fun buildMixedAlbums(): MutableList<AlbumItem> {
        val allSortableAlbums = java.util.ArrayList<AlbumItem>()
        val normalAlbums = java.util.ArrayList<AlbumItem>()
        val n = loadAlbumItems().size
        val pinnedMedias = mAppMediaDao.getSortableMedias()
        var i = 0
        while (i < n) {
            val album = loadAlbumItems()[i]
            val albumName = album.title2
            val isPrimaryAlbum = albumName != null && (TextUtils.equals(albumName, AlbumNames.secondaryName()) || TextUtils.equals(albumName, AlbumNames.primaryName()))
            if (!isPrimaryAlbum) {
                album.isPrimary = true
                var isPinned = false
                if (pinnedMedias.isNotEmpty()) {
                    val index = Collections.binarySearch(pinnedMedias, SortableMedia(album.bucketId.toLong()))
                    isPinned = index >= 0
                    album.isPinned = isPinned
                    if (isPinned) {
                        album.dateAdded = pinnedMedias[index].size
                        pinnedMedias.removeAt(index)
                    }
                }
                if (isPinned) {
                    allSortableAlbums.add(album)
                } else {
                    normalAlbums.add(album)
                }
            }
            i++
        }
        if (pinnedMedias.isNotEmpty()) {
            mAppMediaDao.deleteSortableMedia(pinnedMedias)
        }
        if (allSortableAlbums.size > 1) {
            allSortableAlbums.sortWith(compareByDescending { it.dateAdded })
        }
        val allAlbums = java.util.ArrayList<AlbumItem>()
        val overflowAlbums = java.util.ArrayList<AlbumItem>()
        if (allSortableAlbums.size < 5) {
            allAlbums.addAll(allSortableAlbums)
            val remainingCount = 5 - allSortableAlbums.size
            if (normalAlbums.size > remainingCount) {
                allAlbums.addAll(normalAlbums.subList(0, remainingCount))
                overflowAlbums.addAll(normalAlbums.subList(remainingCount, normalAlbums.size))
            } else {
                allAlbums.addAll(normalAlbums)
            }
        } else {
            allAlbums.addAll(allSortableAlbums.subList(0, 5))
            overflowAlbums.addAll(allSortableAlbums.subList(5, allSortableAlbums.size))
            overflowAlbums.addAll(normalAlbums)
        }
        val overflowCount = overflowAlbums.size
        when {
            overflowCount == 1 -> allAlbums.add(overflowAlbums[0])
            overflowAlbums.size > 1 -> {
                // Here the grouped entry's first counter carries the overflow count, whereas the
                // other builders pass zero.
                val groupedAlbum = OtherAlbumItem(5, overflowAlbums[0].name, "null", AtomicInteger(overflowCount), AtomicInteger(0))
                allAlbums.add(groupedAlbum)
                val previewMedias = java.util.ArrayList<MediaItem>()
                var index = 0
                for (item in overflowAlbums) {
                    if (index < 4) {
                        val mediaItem = item.cover
                        if (mediaItem != null) {
                            previewMedias.add(mediaItem)
                        }
                    }
                    groupedAlbum.nameBuffer.append(AlbumNameFormatter.formatName(item, context))
                    if (index < overflowCount - 1) {
                        groupedAlbum.nameBuffer.append(",")
                    }
                    index++
                }
                groupedAlbum.setItems(previewMedias)
                if (overflowCount > 4) {
                    groupedAlbum.albumOrder = overflowCount - 4
                }
            }
        }
        // The fixed tail is appended after the albums: bucket 19, bucket 4 with recent counts, and
        // bucket 18.
        val recentAlbum = AlbumItem(19, null, null, AtomicInteger(0), AtomicInteger(0))
        allAlbums.add(recentAlbum)
        val recentImageCount = if (AlbumNames.isMediaStoreEnabled()) MediaQuery.instance.getRecentImages(mContentResolver, false, 2).size else mAppMediaDao.countRecentImages(DateUtils.INSTANCE.daysAgoMillis(15))
        val recentVideoCount = if (AlbumNames.isMediaStoreEnabled()) MediaQuery.instance.getRecentVideos(mContentResolver, false, 2).size else mAppMediaDao.countRecentVideos(DateUtils.INSTANCE.daysAgoMillis(15))
        val historyAlbum = AlbumItem(4, "null", "null", AtomicInteger(recentImageCount), AtomicInteger(recentVideoCount))
        allAlbums.add(historyAlbum)
        val cleanAlbum = AlbumItem(18, "null", "null", AtomicInteger(0), AtomicInteger(0))
        val cleanItem = mCleanProcessor.getCleanItem()
        // The clean entry's path is set to the size string followed by its unit only when the
        // total file size is non-zero; otherwise the path stays the literal string from the
        // constructor.
        if (cleanItem.totalFileSize != 0L) {
            cleanAlbum.path = "${cleanItem.fileSizeStr}${cleanItem.unit}"
        }
        allAlbums.add(cleanAlbum)
        return allAlbums
    }

    /**
     * Returns every album except those named primaryName or secondaryName, with no cap and no
     * grouping. Pinned albums come first, newest dateAdded first, then the normal albums in the
     * order the cache was just sorted to.
     */
    fun buildSortedAlbums(sortType: AlbumSortOption?): MutableList<AlbumItem> {
        val allSortableAlbums = java.util.ArrayList<AlbumItem>()
        val normalAlbums = java.util.ArrayList<AlbumItem>()
        val n = loadAlbumItems().size
        sortAlbums(loadAlbumItems(), sortType)
        val pinnedMedias = mAppMediaDao.getSortableMedias()
        var i = 0
        while (i < n) {
            val album = loadAlbumItems()[i]
            val albumName = album.title2
            val isPrimaryAlbum = albumName != null && (TextUtils.equals(albumName, AlbumNames.secondaryName()) || TextUtils.equals(albumName, AlbumNames.primaryName()))
            if (!isPrimaryAlbum) {
                album.isPrimary = true
                var isPinned = false
                if (pinnedMedias.isNotEmpty()) {
                    val index = Collections.binarySearch(pinnedMedias, SortableMedia(album.bucketId.toLong()))
                    isPinned = index >= 0
                    album.isPinned = isPinned
                    if (isPinned) {
                        album.dateAdded = pinnedMedias[index].size
                        pinnedMedias.removeAt(index)
                    }
                }
                if (isPinned) {
                    allSortableAlbums.add(album)
                } else {
                    normalAlbums.add(album)
                }
            }
            i++
        }
        if (pinnedMedias.isNotEmpty()) {
            mAppMediaDao.deleteSortableMedia(pinnedMedias)
        }
        if (allSortableAlbums.size > 1) {
            allSortableAlbums.sortWith(compareByDescending { it.dateAdded })
        }
        val resultAlbums = java.util.ArrayList<AlbumItem>()
        resultAlbums.addAll(allSortableAlbums)
        resultAlbums.addAll(normalAlbums)
        return resultAlbums
    }

    /**
     * Each album named primaryName is inserted at index 0, so several such albums end up in
     * reverse cache order. Every other album is marked isPrimary and sorted, and because the sort
     * runs on a new list, the cached order is left unchanged.
     */
    fun buildFavoriteAlbums(sortType: AlbumSortOption?): MutableList<AlbumItem> {
        val allSortableAlbums = java.util.ArrayList<AlbumItem>()
        val normalAlbums = java.util.ArrayList<AlbumItem>()
        for (album in loadAlbumItems()) {
            val albumName = album.title2
            when {
                albumName != null && albumName == AlbumNames.primaryName() -> allSortableAlbums.add(0, album)
                else -> {
                    album.isPrimary = true
                    normalAlbums.add(album)
                }
            }
        }
        sortAlbums(normalAlbums, sortType)
        allSortableAlbums.addAll(normalAlbums)
        return allSortableAlbums
    }

    /**
     * Returns nothing without media. Otherwise the order is: the bucket-1 entry, the bucket-2
     * entry when videos exist, pinned albums newest first, the unpinned primaryName album, the
     * unpinned secondaryName album, then the rest in cache order. No sortType is applied.
     */
    fun buildCountedAlbums(): MutableList<AlbumItem> {
        val allSortableAlbums = java.util.ArrayList<AlbumItem>()
        val pinnedAlbums = java.util.ArrayList<AlbumItem>()
        if (!mediaItems.isEmpty()) {
            // Unlike the other builders, this bucket-1 entry is not put into albumsById, while the
            // bucket-2 entry below is.
            val allAlbum = AlbumItem(1, null, null, AtomicInteger(imageList.size), AtomicInteger(videoList.size))
            allAlbum.cover = mediaItems[0]
            allAlbum.isPinned = true
            var primaryAlbum: AlbumItem? = null
            var secondaryAlbum: AlbumItem? = null
            val videoAlbum = when {
                !videoList.isEmpty() -> {
                    val alb = AlbumItem(2, "null", "null", AtomicInteger(0), AtomicInteger(videoList.size))
                    alb.cover = videoList[0]
                    alb.isPinned = true
                    albumsById.put(alb.bucketId, alb)
                    alb
                }
                else -> null
            }
            val sortableMedias = mAppMediaDao.getSortableMedias()
            for (album in loadAlbumItems()) {
                var isPinned = false
                if (sortableMedias.isNotEmpty()) {
                    val index = Collections.binarySearch(sortableMedias, SortableMedia(album.bucketId.toLong()))
                    isPinned = index >= 0
                    album.isPinned = isPinned
                    if (isPinned) {
                        album.dateAdded = sortableMedias[index].size
                        sortableMedias.removeAt(index)
                    }
                }
                val albumName = album.title2
                when {
                    // Only the first album with each special name is taken. A later duplicate
                    // falls through to the else branch and is treated like any other album.
                    albumName != null && primaryAlbum == null && TextUtils.equals(albumName, AlbumNames.primaryName()) -> primaryAlbum = album
                    albumName != null && secondaryAlbum == null && TextUtils.equals(albumName, AlbumNames.secondaryName()) -> secondaryAlbum = album
                    else -> if (isPinned) pinnedAlbums.add(album) else allSortableAlbums.add(album)
                }
            }
            // A pinned special album joins the pinned group. An unpinned one is inserted at index
            // 0, and because primary is inserted after secondary, primary ends up first.
            if (secondaryAlbum != null) {
                if (secondaryAlbum.isPinned) pinnedAlbums.add(secondaryAlbum) else allSortableAlbums.add(0, secondaryAlbum)
            }
            if (primaryAlbum != null) {
                if (primaryAlbum.isPinned) pinnedAlbums.add(primaryAlbum) else allSortableAlbums.add(0, primaryAlbum)
            }
            if (sortableMedias.isNotEmpty()) {
                mAppMediaDao.deleteSortableMedia(sortableMedias)
            }
            // An ascending sort followed by reverse gives newest first. For example, dateAdded
            // values 5, 9 and 2 sort to 2, 5, 9 and become 9, 5, 2.
            if (pinnedAlbums.isNotEmpty()) {
                if (pinnedAlbums.size > 1) {
                    pinnedAlbums.sortWith(compareBy { it.dateAdded })
                }
                pinnedAlbums.reverse()
                allSortableAlbums.addAll(0, pinnedAlbums)
            }
            if (videoAlbum != null) {
                allSortableAlbums.add(0, videoAlbum)
            }
            allSortableAlbums.add(0, allAlbum)
        }
        return allSortableAlbums
    }

    /**
     * The result starts with four fixed entries: bucket 18, then buckets 4, 9 and 6 with zero
     * counts. Pinned albums follow, newest first, then all other albums in sortType order. Here
     * every cached album takes part, including those named primaryName or secondaryName.
     */
    fun buildSectionedAlbums(sortType: AlbumSortOption?): MutableList<AlbumItem> {
        val result = java.util.ArrayList<AlbumItem>()
        val cleanAlbum = AlbumItem(18, "null", "null", AtomicInteger(0), AtomicInteger(0))
        result.add(cleanAlbum)
        val cleanItem = mCleanProcessor.getCleanItem()
        if (cleanItem.totalFileSize != 0L) {
            cleanAlbum.path = "${cleanItem.fileSizeStr}${cleanItem.unit}"
        }
        result.add(AlbumItem(4, "null", "null", AtomicInteger(0), AtomicInteger(0)))
        result.add(AlbumItem(9, "null", "null", AtomicInteger(0), AtomicInteger(0)))
        result.add(AlbumItem(6, "null", "null", AtomicInteger(0), AtomicInteger(0)))

        // Pin records that match no album stay in sortableMedias. This method does not delete
        // them.
        val availableAlbums = java.util.ArrayList<AlbumItem>()
        val sortableMedias = mAppMediaDao.getSortableMedias()
        val pinnedAlbums = java.util.ArrayList<AlbumItem>()
        for (album in loadAlbumItems()) {
            album.isPrimary = true
            var isPinned = false
            if (sortableMedias.isNotEmpty()) {
                val index = Collections.binarySearch(sortableMedias, SortableMedia(album.bucketId.toLong()))
                isPinned = index >= 0
                album.isPinned = isPinned
                if (isPinned) {
                    album.dateAdded = sortableMedias[index].size
                    sortableMedias.removeAt(index)
                }
            }
            if (isPinned) {
                pinnedAlbums.add(album)
            } else {
                availableAlbums.add(album)
            }
        }
        // Type 1 takes both the DAO's images and its videos, merged and sorted by naturalOrder.
        val mergedMedia = getMergedMedia(1)
        if (mergedMedia.isNotEmpty()) {
            // The merged entry puts the total item count in its image counter and adds each item's
            // orientation without taking the absolute value. For example, 90 and -90 cancel to 0,
            // whereas loadAlbumItems would add 180.
            val mixedAlbum = AlbumItem(3, "null", "null", AtomicInteger(mergedMedia.size), AtomicInteger(0))
            for (item in mergedMedia) {
                mixedAlbum.dataModified = mixedAlbum.dataModified + item.orientation
            }
            mixedAlbum.isPrimary = true
            val cover = mergedMedia[0]
            mixedAlbum.cover = cover
            mixedAlbum.dateTaken = cover.dateTaken
            // Whether the merged entry is pinned is looked up directly by id 3 rather than by
            // binary search in the list read above.
            val sortableMedia = mAppMediaDao.getSortableMedia(3)
            if (sortableMedia != null) {
                mixedAlbum.isPinned = true
                mixedAlbum.dateAdded = sortableMedia.size
                pinnedAlbums.add(mixedAlbum)
            } else {
                availableAlbums.add(mixedAlbum)
            }
        }
        // Only the unpinned albums follow sortType here; the merged entry, when unpinned, is
        // sorted together with the real albums.
        sortAlbums(availableAlbums, sortType)
        if (pinnedAlbums.size > 1) {
            pinnedAlbums.sortWith(compareByDescending { it.dateAdded })
        }
        // Pinned albums go right after the four fixed entries.
        result.addAll(4, pinnedAlbums)
        result.addAll(availableAlbums)
        return result
    }

    /**
     * Mode 4 leaves out images and mode 2 leaves out videos; any other value merges both, and the
     * result is sorted by naturalOrder.
     */
    private fun getMergedMedia(mediaType: Int): MutableList<MediaItem> {
        val images = emptyList<MediaItem>()
        val videos = emptyList<MediaItem>()
        val mergedMedia = java.util.ArrayList<MediaItem>()
        val selectedImages = if (mediaType != 4) mAppMediaDao.getImages() else images
        val selectedVideos = if (mediaType != 2) mAppMediaDao.getVideos() else videos
        mergedMedia.addAll(selectedImages)
        mergedMedia.addAll(selectedVideos)
        Collections.sort(mergedMedia, MediaItem.naturalOrder)
        return mergedMedia
    }

    /**
     * Starts from buildHomeAlbums with isPreview=false, so its bucket-4 entry is skipped there. It
     * then appends bucket 19, bucket 8 with zero counts, bucket 4 with recent counts and bucket
     * 18.
     */
    private fun buildExtendedAlbums(sortType: AlbumSortOption?): MutableList<AlbumItem> {
        val result = buildHomeAlbums(false, sortType)
        val recentImageCount = if (AlbumNames.isMediaStoreEnabled()) MediaQuery.instance.getRecentImages(mContentResolver, false, 2).size else mAppMediaDao.countRecentImages(DateUtils.INSTANCE.daysAgoMillis(15))
        val recentVideoCount = if (AlbumNames.isMediaStoreEnabled()) MediaQuery.instance.getRecentVideos(mContentResolver, false, 2).size else mAppMediaDao.countRecentVideos(DateUtils.INSTANCE.daysAgoMillis(15))
        val shortcutAlbum = AlbumItem(19, null, null, AtomicInteger(0), AtomicInteger(0))
        result.add(shortcutAlbum)
        val homeAlbum = AlbumItem(8, "null", "null", AtomicInteger(0), AtomicInteger(0))
        result.add(homeAlbum)
        val historyAlbum = AlbumItem(4, "null", "null", AtomicInteger(recentImageCount), AtomicInteger(recentVideoCount))
        result.add(historyAlbum)
        val cleanAlbum = AlbumItem(18, "null", "null", AtomicInteger(0), AtomicInteger(0))
        val cleanItem = mCleanProcessor.getCleanItem()
        if (cleanItem.totalFileSize != 0L) {
            cleanAlbum.path = "${cleanItem.fileSizeStr}${cleanItem.unit}"
        }
        result.add(cleanAlbum)
        return result
    }

    /**
     * Order: the buildAlbumList head with its DAO and recent entries, the bucket-18 clean entry, a
     * bucket-7 entry, then up to five visible albums plus any grouped overflow.
     */
    fun buildRecentAlbums(sortType: AlbumSortOption?): MutableList<AlbumItem> {
        val result = java.util.ArrayList<AlbumItem>()
        val headerAlbums = buildAlbumList(false, true)
        result.addAll(headerAlbums)
        val cleanAlbum = AlbumItem(18, "null", "null", AtomicInteger(0), AtomicInteger(0))
        val cleanItem = mCleanProcessor.getCleanItem()
        if (cleanItem.totalFileSize != 0L) {
            cleanAlbum.path = "${cleanItem.fileSizeStr}${cleanItem.unit}"
        }
        result.add(cleanAlbum)
        result.add(AlbumItem(7, null, null, AtomicInteger(0), AtomicInteger(0)))
        result.addAll(buildLimitedAlbums(true, sortType, 5))
        return result
    }

    /**
     * The result is buildGroupHeaders, a bucket-7 entry, then buildOtherAlbums, which always uses
     * five visible slots and sorts the cached list by sortType.
     */
    fun buildTopAlbums(hideCount: Boolean, sortType: AlbumSortOption? = null, limit: Int = 4): MutableList<AlbumItem> {
        val result = java.util.ArrayList<AlbumItem>()
        result.addAll(buildGroupHeaders())
        result.add(AlbumItem(7, null, null, AtomicInteger(0), AtomicInteger(0)))
        result.addAll(buildOtherAlbums(sortType))
        return result
    }

    /**
     * Returns the builder's own lists rather than copies, so a caller that modifies the result
     * changes this builder's state. It triggers grouping first and returns a new empty list only
     * when no albums exist.
     */
    fun getMediaForAlbum(albumItem: AlbumItem): MutableList<MediaItem> {
        return when {
            loadAlbumItems().size > 0 -> when (albumItem.bucketId) {
                6, 1 -> mediaItems
                2 -> videoList
                else -> mediaCache.getMediaList(albumItem.bucketId) as MutableList<MediaItem>
            }
            else -> java.util.ArrayList()
        }
    }

    /**
     * Type 2 searches images, 4 searches videos, and 1, 3 and 5 search all media; any other type
     * returns an empty list. Matching is by mediaType equal to bucketId, and source order is kept.
     */
    fun filterMediaByType(bucketId: Int, type: Int = 1): MutableList<MediaItem> {
        val result = java.util.ArrayList<MediaItem>()
        when (type) {
            2 -> {
                for (value in imageList) {
                    val item = value as ImageItem
                    if (item != null && item.mediaType == bucketId) {
                        result.add(item)
                    }
                }
            }
            4 -> {
                for (value in videoList) {
                    val item = value as VideoItem
                    if (item != null && item.mediaType == bucketId) {
                        result.add(item)
                    }
                }
            }
            1, 3, 5 -> {
                for (item in mediaItems) {
                    if (item != null && item.mediaType == bucketId) {
                        result.add(item)
                    }
                }
            }
        }
        return result
    }

    /**
     * Maps a numeric code to a builder; an unknown code returns a new empty list and albumType is
     * never read.
     */
    fun getAlbumsForType(mediaType: Int, albumType: Int, sortType: AlbumSortOption?): MutableList<AlbumItem> {
        val result = java.util.ArrayList<AlbumItem>()
        return when (mediaType) {
            // Code 3 returns the cached list itself, not a copy, after sorting it in place.
            3 -> {
                sortAlbums(loadAlbumItems(), sortType)
                loadAlbumItems()
            }
            10 -> buildExtendedAlbums(sortType)
            8 -> buildHomeAlbums(sortType = sortType)
            // Codes 9 and 5 pass limit 0, which returns every non-primary album, pinned ones
            // first.
            9, 5 -> buildTailAlbums(sortType, 0)
            7 -> buildTailAlbums(limit = 5)
            4 -> buildTopAlbums(false, sortType, 3)
            6 -> buildTopAlbums(true, limit = 5)
            2 -> getOverflowAlbums()
            1 -> buildAlbumPreview()
            0 -> buildAlbumList()
            12 -> buildSortedAlbums(sortType)
            15 -> buildRecentAlbums(sortType)
            11 -> buildStandardAlbums(sortType)
            13 -> buildSectionedAlbums(sortType)
            17 -> buildCountedAlbums()
            14 -> buildFavoriteAlbums(sortType)
            16 -> buildAllAlbums()
            else -> result
        }
    }

    /**
     * Sorts in place, and a null option changes nothing. The sorts are stable, so ties keep their
     * earlier order.
     */
    private fun sortAlbums(albums: MutableList<AlbumItem>, sortType: AlbumSortOption?) {
        when (sortType?.sortType) {
            1 -> {
                if (albums.size > 1) {
                    albums.sortWith(object : Comparator<Any?> {
                        override fun compare(o1: Any?, o2: Any?): Int {
                            // Sort type 1 compares formatted names, lowercased with Locale.ROOT
                            // and normalized through PinyinIndex. compareValues places a null key
                            // before any non-null key.
                            val name1 = AlbumNameFormatter.formatName(o1 as AlbumItem, context)
                            val key1 = PinyinIndex.normalizeKey(name1?.lowercase(Locale.ROOT))
                            val name2 = AlbumNameFormatter.formatName(o2 as AlbumItem, context)
                            val key2 = PinyinIndex.normalizeKey(name2?.lowercase(Locale.ROOT))
                            return compareValues(key1, key2)
                        }
                    })
                }
            }
            2 -> {
                if (albums.size > 1) {
                    // Sort types 2 and 3 order ascending by the orientation sum from
                    // loadAlbumItems and by dateTaken. Sort type 4 orders by the length of the
                    // formatted name.
                    albums.sortWith(compareBy { it.dataModified })
                }
            }
            3 -> {
                if (albums.size > 1) {
                    albums.sortWith(compareBy { it.dateTaken })
                }
            }
            4 -> {
                if (albums.size > 1) {
                    albums.sortWith(object : Comparator<Any?> {
                        override fun compare(o1: Any?, o2: Any?): Int {
                            val name1 = AlbumNameFormatter.formatName(o1 as AlbumItem, context)
                            val length1 = name1?.length
                            val name2 = AlbumNameFormatter.formatName(o2 as AlbumItem, context)
                            val length2 = name2?.length
                            return compareValues(length1, length2)
                        }
                    })
                }
            }
        }
        // The reversal runs even when sortType matches no branch above. Calling this repeatedly on
        // the cached list with such an option therefore flips its order each time. With type 2 and
        // order 2, the result is descending by dataModified.
        if (sortType != null && sortType.sortOrder == 2) {
            albums.reverse()
        }
    }

}
