/*
 * Loads gallery media from the MediaRepository3 singleton and publishes it through LiveData fields
 * or listener callbacks. It also passes edit actions such as move, trash, favorite, rename and
 * restore to the same repository, all on viewModelScope. Most list loaders follow one path: copy
 * the repository list into an ArrayList of MediaObject, wrap it in a MediaLoadResult, fill image
 * and video counts with countMediaTypes, then publish it. When paging is on, they also publish a
 * second result that holds only the ListPager slice. The memories rows depend on an order of
 * calls: loadCities or loadTimes fills the groups map inside toLabels, and LabelSelection.select
 * reads that map later, so a label resolves to a group only after one of those loads has run.
 */
package app.gallery2

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.gallery.callback.ItemRangeListener
import app.gallery.callback.MediaListListener
import app.gallery.data.MediaRepository3
import livedata.LiveDataHub
import media.MediaLoadResult
import app.gallery.model.AlbumData
import app.gallery.model.GalleryBean
import app.gallery.model.SizedItemBean
import app.gallery.callback.ResultCallback
import app.gallery.sort.AlbumSortOption
import app.gallery.util.ListPager
import app.group.MediaTimeGroups
import app.label.dao.LabelImage
import fenvaro.gallery.data.structure.bean.AlbumItem
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.MediaObject
import fenvaro.gallery.data.structure.bean.TimeLocationItem
import fenvaro.gallery.data.structure.bean.VideoItem
import java.util.Collections
import kotlinx.coroutines.launch

/**
 * ViewModel for the gallery screens. Most operations run in viewModelScope and do nothing when the
 * repository's isDataPreloading() returns true. onError defaults to the inherited progressCallback.
 */
class GalleryViewModel2
    (application: Application) : MediaViewModel(application)
{
    // Timeline results from refreshTimeLine and refreshTimeLineWithNativeAd; both name a local
    // variable mediaData too, so inside them this field is reached only where the local is out of
    // scope or through this@GalleryViewModel2.
    val mediaData = MutableLiveData<MediaLoadResult>()
    val pendingMediaData = MutableLiveData<MediaLoadResult>()
    val recentMediaData = MutableLiveData<MediaLoadResult>()
    // Shared target of loadAlbumMedia, getRecyclerBinList, getPrivateData, getFavoriteData and
    // loadAlbumByPath, so an observer here sees the result of whichever of these finished last.
    val albumMediaData = MutableLiveData<MediaLoadResult>()
    // Album list with its primary count and "more albums" position, set only by loadAlbumData.
    val albumCountData = MutableLiveData<AlbumData>()
    val favoriteMediaData = MutableLiveData<MediaLoadResult>()
    val searchMediaData = MutableLiveData<MediaLoadResult>()
    val selectionData = MutableLiveData<MediaLoadResult>()
    // Written both by LabelSelection.select, with one group or none, and by loadTimeLocation, with
    // the repository's list; the later write wins.
    val timeLocationData = MutableLiveData<List<TimeLocationItem>>()
    // Set by loadRecyclerBin from the repository's loadAllAlbums.
    val recyclerBinData = MutableLiveData<List<AlbumItem>>()
    // Set by loadPrivateAlbums from the repository's reloadAll.
    val privateAlbumData = MutableLiveData<List<AlbumItem>>()
    // Set by loadTimeLine with year or country groups.
    val timeLineData = MutableLiveData<List<TimeLocationItem>>()
    // Kept private and handed out as read-only LiveData through getCities, so only loadCities
    // writes it.
    private val cities = MutableLiveData<List<LabelImage>>()
    private val times = MutableLiveData<List<LabelImage>>()
    // An inner-class instance, so its select can read this ViewModel's groups map and write
    // timeLocationData.
    private val selectedLabel = LabelSelection()
    /** The groups behind the last [cities] and [times], by title, for the label a row hands back. */
    private val groups = HashMap<String, TimeLocationItem>()

    fun getCities(): LiveData<List<LabelImage>> = cities
    fun getTimes(): LiveData<List<LabelImage>> = times
    fun getSelectedLabel() = selectedLabel

    /** Places: the visible media grouped by country, in the order a country first shows up. */
    fun loadCities() {
        viewModelScope.launch { cities.setValue(toLabels(countryGroups())) }
    }

    /** Times: the visible media grouped by year (MediaTimeGroups' key). */
    fun loadTimes() {
        viewModelScope.launch { times.setValue(toLabels(yearGroups())) }
    }

    // Media of type 1 goes to MediaTimeGroups with an empty second list. The cast is unchecked, so
    // an element of another type would fail only where the list is read, not here.
    private suspend fun yearGroups(): List<TimeLocationItem> {
        val media = MediaRepository3.obtain(getApplication()).loadMediaByType(1)
        @Suppress("UNCHECKED_CAST")
        return MediaTimeGroups(media, emptyList<MediaItem>()).buildGroups() as List<TimeLocationItem>
    }

    // Media whose locationName is null is dropped, and groupBy keeps each country in
    // first-appearance order. Each group becomes an item with the country as title, the total
    // count, the image and video counts, the fixed 1, the first media as cover, the media itself
    // and the summed size. Example: Paris image of size 10, no-location item, Paris video of size
    // 5 gives one Paris item with count 2, 1 image, 1 video, the image as cover and size 15.
    private suspend fun countryGroups(): List<TimeLocationItem> {
        val media = MediaRepository3.obtain(getApplication()).loadMediaByType(1)
        return media.filter { it.locationName != null }.groupBy { it.locationName!! }.map { (country, list) ->
            TimeLocationItem(country, list.size, list.count { it is ImageItem }, list.count { it is VideoItem }, 1,
                list.first(), list, list.sumOf { it.size })
        }
    }

    /** One label per group: its cover's media id, title, size, and place in the row. */
    private fun toLabels(items: List<TimeLocationItem>): List<LabelImage> {
        // Groups without a title are not stored. A repeated title replaces the earlier group, and
        // the map is never cleared, so titles from earlier loads still resolve.
        items.forEach { item -> item.title?.let { groups[it] = item } }
        // A group with no cover gets media id 0 and one with no title gets an empty title; i is
        // the row position and the last value is always 0L.
        return items.mapIndexed { i, item -> LabelImage(item.cover?.mediaId ?: 0, item.title ?: "", item.count, i, 0L) }
    }

    /** The label a memories row picked; choosing one also puts its group in [timeLocationData]. */
    inner class LabelSelection : MutableLiveData<LabelImage>() {
        /**
         * Sets the label first, then timeLocationData. A title with no stored group yields an
         * empty list, because listOfNotNull drops the null lookup.
         */
        fun select(label: LabelImage) {
            setValue(label)
            timeLocationData.setValue(listOfNotNull(groups[label.title]))
        }
    }

    // Has no preload check, unlike most loaders, and overwrites whatever select last placed in
    // timeLocationData.
    fun loadTimeLocation(timeLocationItem: TimeLocationItem) {
        viewModelScope.launch {
            val locations = MediaRepository3.obtain(getApplication()).loadTimeLocation(timeLocationItem)
            timeLocationData.setValue(locations)
        }
    }

    // Appends each album's media in the order the albums are given. An exception stops the loop,
    // yet the items gathered so far still reach onItemsUpdated with pos; while preloading, the
    // listener is never called.
    fun getAlbumDetail(albums: List<AlbumItem>, albumDetailCallback: ItemRangeListener, pos: Int) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            val list = ArrayList<MediaItem>()
            try {
                for (item in albums) {
                    val media = repository.getAlbumMedia(item)
                    list.addAll(media)
                }
            } catch (e: Exception) {
                Log.e("GalleryViewModel", "getAlbumDetail: $e")
            }
            albumDetailCallback.onItemsUpdated(list, pos)
        }
    }

    // Passes the items to the repository's trashMedia and hands whatever it returns to
    // onListRemoved. The listener is skipped entirely while data is preloading.
    fun restoreFromPrivateAlbum(
        mediaItems: List<MediaItem>,
        callback: MediaListListener,
        onError: ResultCallback? = progressCallback
    ) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            val removed = repository.trashMedia(mediaItems, onError)
            callback.onListRemoved(removed)
        }
    }

    // Reports the items that moveMediaToPrivate returns through onListAdded; errors go to onError,
    // which is the inherited progressCallback unless one is passed.
    fun move2Private(
        mediaItems: List<MediaItem>,
        itemChangeCallback: MediaListListener,
        onError: ResultCallback? = progressCallback
    ) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            val moved = repository.moveMediaToPrivate(mediaItems, onError)
            itemChangeCallback.onListAdded(moved)
        }
    }

    // Hands the item to syncMediaItem with no preload check.
    fun removeMediaItem(mediaItem: MediaItem) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            repository.syncMediaItem(mediaItem)
        }
    }

    // Publishes twice when paged: first the whole album, then the slice ListPager.sublist gives
    // for from and to. The second result's counts cover only the slice, while both results carry
    // the full mediaList as their fourth argument. An empty album is published once and never
    // sliced.
    fun loadAlbumMedia(albumItem: AlbumItem, from: Int, to: Int, paged: Boolean) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            val mediaList = repository.getAlbumMedia(albumItem)

            val list = ArrayList<MediaObject>()
            list.addAll(mediaList)
            val mediaData2 = MediaLoadResult(-1, -1, list, mediaList)
            countMediaTypes(list, mediaData2)
            albumMediaData.setValue(mediaData2)

            if (paged && list.size > 0) {
                val pageList = ListPager.sublist(list, from, to)
                val mediaData3 = MediaLoadResult(-1, -1, pageList, mediaList)
                countMediaTypes(pageList, mediaData3)
                albumMediaData.setValue(mediaData3)
            }
        }
    }

    // The same two-step publish as loadAlbumMedia, fed by getMediaById(target) and written to
    // albumMediaData. Only to has no default, so callers must always name or pass it.
    fun getRecyclerBinList(target: Int = 1, from: Int = 0, to: Int, paged: Boolean = true) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            val mediaList = repository.getMediaById(target)

            val list = ArrayList<MediaObject>()
            list.addAll(mediaList)
            val mediaData2 = MediaLoadResult(-1, -1, list, mediaList)
            countMediaTypes(list, mediaData2)
            albumMediaData.setValue(mediaData2)

            if (paged && list.size > 0) {
                val pageList = ListPager.sublist(list, from, to)
                val mediaData3 = MediaLoadResult(-1, -1, pageList, mediaList)
                countMediaTypes(pageList, mediaData3)
                albumMediaData.setValue(mediaData3)
            }
        }
    }

    // The same two-step publish as loadAlbumMedia, fed by loadMediaCount(type).
    fun getPrivateData(type: Int, from: Int, to: Int, paged: Boolean) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            val mediaList = repository.loadMediaCount(type)

            val list = ArrayList<MediaObject>()
            list.addAll(mediaList)
            val mediaData2 = MediaLoadResult(-1, -1, list, mediaList)
            countMediaTypes(list, mediaData2)
            albumMediaData.setValue(mediaData2)

            if (paged && list.size > 0) {
                val pageList = ListPager.sublist(list, from, to)
                val mediaData3 = MediaLoadResult(-1, -1, pageList, mediaList)
                countMediaTypes(pageList, mediaData3)
                albumMediaData.setValue(mediaData3)
            }
        }
    }

    // The same two-step publish as loadAlbumMedia, fed by getMediaCount(bucketId).
    fun getFavoriteData(
        bucketId: Int = 1,
        from: Int = 0,
        to: Int,
        paged: Boolean = true
    ) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            val mediaList = repository.getMediaCount(bucketId)

            val list = ArrayList<MediaObject>()
            list.addAll(mediaList)
            val mediaData2 = MediaLoadResult(-1, -1, list, mediaList)
            countMediaTypes(list, mediaData2)
            albumMediaData.setValue(mediaData2)

            if (paged && list.size > 0) {
                val pageList = ListPager.sublist(list, from, to)
                val mediaData3 = MediaLoadResult(-1, -1, pageList, mediaList)
                countMediaTypes(pageList, mediaData3)
                albumMediaData.setValue(mediaData3)
            }
        }
    }

    // Calls updateMediaList with no preload check; updateMediaItems also reaches it after
    // removeMedia.
    fun handleMediaItems(mediaList: List<MediaItem>) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            repository.updateMediaList(mediaList)
        }
    }

    // Index 0 selects year groups and every other value selects country groups. The lists skip
    // toLabels, so the groups map that select reads stays unchanged.
    fun loadTimeLine(index: Int) {
        viewModelScope.launch {
            val list = if (index == 0) yearGroups() else {
                countryGroups()
            }
            timeLineData.setValue(list)
        }
    }

    fun loadRecyclerBin() {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            recyclerBinData.setValue(repository.loadAllAlbums())
        }
    }

    // Clears isLocked on the caller's own objects before refreshTimeLocations runs, so the change
    // is visible through any other reference to those items.
    fun unmarkMediaItems(mediaItems: List<MediaItem>) {
        viewModelScope.launch {
            for (item in mediaItems) {
                item.isLocked = false
            }
            val repository = MediaRepository3.obtain(getApplication())
            repository.refreshTimeLocations(mediaItems)
        }
    }

    fun moveMediaItems(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            repository.replaceMediaList(removeItems, addItems)
        }
    }

    fun loadPrivateAlbums() {
        viewModelScope.launch {
            val results = MediaRepository3.obtain(getApplication()).reloadAll()
            privateAlbumData.setValue(results)
        }
    }

    fun deleteMediaItems(mediaItems: List<MediaItem>) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            repository.insertMedia(mediaItems)
        }
    }

    fun refreshMediaItems(mediaList: List<MediaItem>) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            repository.refreshMediaList(mediaList)
        }
    }

    // Uses the repository's addMediaToAlbum with the inherited progressCallback. No result is
    // reported back, so callers learn of the outcome only through that callback.
    fun moveMediaToAlbum(target: AlbumItem, mediaItems: List<MediaItem>) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            repository.addMediaToAlbum(target, mediaItems, progressCallback)
        }
    }

    // Expects at least two entries in the repository result: entry 0 and entry 1 become the two
    // arguments of onListChanged.
    fun copyMediaToAlbum(target: AlbumItem, mediaItems: List<MediaItem>, itemChangeListener: MediaListListener) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            val results = repository.moveMediaToAlbum(target, mediaItems, progressCallback)
            itemChangeListener.onListChanged(results[0], results[1])
        }
    }

    // Passes the items to the repository's hideMedia, with onError defaulting to progressCallback.
    fun moveMediaToTrash(
        mUpdatedMediaItems: List<MediaItem>,
        onError: ResultCallback? = progressCallback
    ) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            repository.hideMedia(mUpdatedMediaItems, onError)
        }
    }

    // toMark is passed unchanged to setFavorite together with the items.
    fun add2Favorite(
        mUpdatedMediaItems: List<MediaItem>,
        toMark: Boolean,
        onError: ResultCallback? = progressCallback
    ) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            repository.setFavorite(mUpdatedMediaItems, toMark, onError)
        }
    }

    // Delegates to restoreMedia; nothing is reported back except through onError.
    fun restoreFromRecyclerBin(
        mUpdatedMediaItems: List<MediaItem>,
        onError: ResultCallback? = progressCallback
    ) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            repository.restoreMedia(mUpdatedMediaItems, onError)
        }
    }

    // Delegates to unhideMedia; nothing is reported back except through onError.
    fun dropMedia(mUpdatedMediaItems: List<MediaItem>, onError: ResultCallback? = progressCallback) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            repository.unhideMedia(mUpdatedMediaItems, onError)
        }
    }

    fun renameAlbum(
        albumItem: AlbumItem,
        newAlbumName: String,
        onError: ResultCallback? = progressCallback
    ) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            repository.renameAlbumItem(albumItem, newAlbumName, onError)
        }
    }

    // Unlike the other edit actions, it takes no error callback.
    fun removeAlbum(albumItem: AlbumItem) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            repository.deleteAlbum(albumItem)
        }
    }

    // Renames by the media list rather than by an AlbumItem; the repository's renameAlbum gets the
    // new name and the items.
    fun renameAlbumAfterAndroidR(
        newAlbumName: String, mediaItems: List<MediaItem>,
        onError: ResultCallback? = progressCallback
    ) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            repository.renameAlbum(newAlbumName, mediaItems, onError)
        }
    }

    // Publishes one unpaged result from queryPage(albumPath, 1) into albumMediaData.
    fun loadAlbumByPath(albumPath: String) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            val mediaList = repository.queryPage(albumPath, 1)
            val list = ArrayList<MediaObject>()
            list.addAll(mediaList)
            val mediaData = MediaLoadResult(-1, -1, list, mediaList)
            countMediaTypes(list, mediaData)
            albumMediaData.setValue(mediaData)
        }
    }

    // The list goes to the hub even when start is null or absent. In that case the hub's selection
    // index keeps whatever value it held before.
    fun viewTimeLineDetailList(start: MediaItem?, root: Int = 1, isPrivate: Boolean) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            // binarySearch needs data sorted by MediaItem.naturalOrder. A negative result means
            // start is absent, and then no selection index is set.
            val data = repository.loadMediaByType(root)
            if (isPrivate) {
                LiveDataHub.privateSelectionList.setValue(data)
            } else {
                LiveDataHub.selectionList.setValue(data)
            }
            if (start != null) {
                val index = Collections.binarySearch(
                    data, start, MediaItem.naturalOrder
                )

                if (index >= 0) {
                    // The index is set after the list, so it moves the viewer within this list and
                    // not within the one the hub held before.
                    if (isPrivate) {
                        LiveDataHub.privateSelectionIndex.setValue(index)
                    } else {
                        LiveDataHub.selectionIndex.setValue(index)
                    }
                }
            }
        }
    }

    // Builds the AlbumData from the sorted list, then lets fillAlbumData add the primary count and
    // the "more albums" position before publishing.
    fun loadAlbumData(bucketId: Int, sortOption: AlbumSortOption?) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            val data = repository.queryWithSort(bucketId, 1, sortOption)

            val albumData = AlbumData(0, data, 0)
            fillAlbumData(data, albumData)

            albumCountData.setValue(albumData)
        }
    }

    // Counts are taken before the ad and size entries go in, so they cover loaded media only.
    // Paging happens after both insertions, so from and to index the augmented list. Example:
    // three media with dynamicAd and hasSized becomes [size, ad, m0, m1, m2], and the slice is
    // taken from that five-entry list.
    fun refreshTimeLineWithNativeAd(
        root: Int = 2,
        hasSized: Boolean = false,
        isEmpty: Boolean = true,
        from: Int = 0,
        to: Int,
        paged: Boolean = true,
        dynamicAd: Boolean = false
    ) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            val mediaList = repository.queryMediaRange(root, 1)

            val list = ArrayList<MediaObject>()
            list.addAll(mediaList)
            val mediaData2 = MediaLoadResult(0, 0, list)
            countMediaTypes(list, mediaData2)

            if (dynamicAd && !list.isNullOrEmpty()) {
                var index = -1
                // 找到第一个 MediaItem 的下标
                for (i in list.indices) {
                    if (list[i] is MediaItem) {
                        index = i
                        break
                    }
                }
                // 插入广告
                list.add(index, GalleryBean())
            }

            // The size entry is added after the ad so it always sits at index 0. It takes its
            // dateTaken from the first loaded entry, not from the ad.
            if (hasSized && !list.isNullOrEmpty()) {
                val mediaData = SizedItemBean(
                    mediaData2.imageCount,
                    mediaData2.videoCount,
                    isEmpty
                )
                mediaData.dateTaken = mediaList.first().dateTaken
                list.add(0, mediaData)
            }

            if (paged && list.size > 0) {
                val pageList = ListPager.sublist(list, from, to)
                // Only items is replaced; imageCount and videoCount still describe the whole
                // unpaged list.
                mediaData2.items = pageList
            }

            // The local mediaData from the hasSized block is out of scope here, so this writes the
            // LiveData field.
            mediaData.setValue(mediaData2)
        }
    }


    // No ad and no paging. Because nothing is inserted before it, list[0] is still loaded media
    // when its dateTaken is copied.
    fun refreshTimeLine(
        root: Int = 2,
        hasSized: Boolean = false,
        isEmpty: Boolean = true,
        dynamicAd: Boolean = false
    ) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            val mediaList = repository.queryMediaRange(root, 1)
            val list = ArrayList<MediaObject>()
            list.addAll(mediaList)
            val mediaData = MediaLoadResult(-1, -1, list)
            countMediaTypes(list, mediaData)
            if (hasSized && !list.isNullOrEmpty()) {
                val sizedItem = SizedItemBean(
                    mediaData.imageCount,
                    mediaData.videoCount, isEmpty
                )
                sizedItem.dateTaken = list[0].dateTaken
                list.add(0, sizedItem)
            }
            // Qualified because the local mediaData result shadows the LiveData field.
            this@GalleryViewModel2.mediaData.setValue(mediaData)
        }
    }

    // Passes the label to the repository's updateMediaPath for the one item, with no preload
    // check.
    fun setMediaLabel(item: MediaItem, label: String) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            repository.updateMediaPath(item, label)
        }
    }

    // Increments canSelectSize once per primary album on top of its starting value. moreAlbumIndex
    // ends at the last match, since later matches overwrite it. Example: bucketIds [3, 16, 7] give
    // moreAlbumIndex 2; with no match, the field keeps the value the AlbumData was built with.
    fun fillAlbumData(list: List<AlbumItem>, albumData: AlbumData) {
        for (i in list.indices) {
            if (list[i].isPrimary) albumData.canSelectSize++

            // bucket types 16 and 7 mark the position of the "more albums" entry
            if (list[i].bucketId == 16
                || list[i].bucketId == 7
            ) {
                albumData.moreAlbumIndex = i
            }
        }
    }

    // Entries that are neither ImageItem nor VideoItem count toward nothing, and both fields are
    // overwritten rather than added to. Example: [image, video, image] sets 2 images and 1 video.
    fun countMediaTypes(list: List<MediaObject>, mediaData: MediaLoadResult) {
        var imageCount = 0
        var videoCount = 0
        list.forEach {
            if (it is ImageItem) imageCount++
            else if (it is VideoItem) videoCount++
        }

        mediaData.imageCount = imageCount
        mediaData.videoCount = videoCount
    }

    // removeMedia finishes before handleMediaItems launches a separate coroutine for
    // updateMediaList, and that second step skips the preload check.
    fun updateMediaItems(mediaItems: List<MediaItem>) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            repository.removeMedia(mediaItems)
            handleMediaItems(mediaItems)
        }
    }

    companion object
}
