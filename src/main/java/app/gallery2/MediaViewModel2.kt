/*
 * Feeds media grid and count screens. Calls run in viewModelScope, most return early while the
 * repository is preloading, and results reach observers through mediaCounts, mediaPage or the
 * shared LiveDataHub fields. A page load wraps the repository range in a MediaLoadResult and fills
 * its image and video tallies before posting it.
 */
package app.gallery2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.gallery.data.MediaRepository3
import app.gallery.model.CleanItem
import livedata.LiveDataHub
import media.MediaLoadResult
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.MediaObject
import fenvaro.gallery.data.structure.bean.VideoItem
import kotlinx.coroutines.launch
import java.util.Collections

class MediaViewModel2(application: Application) : MediaViewModel(application) {
    val mediaCounts = MutableLiveData<Pair<CleanItem, List<CleanItem>>>()
    val mediaPage = MutableLiveData<MediaLoadResult>()

    /**
     * Items neither ImageItem nor VideoItem count toward neither total: 3 images, 2 videos and 1
     * other item give 3 and 2.
     */
    private fun countMediaTypes(items: List<MediaObject>, result: MediaLoadResult) {
        var imageCount = 0
        var videoCount = 0

        for (item in items) {
            when (item) {
                is ImageItem -> imageCount++
                is VideoItem -> videoCount++
            }
        }

        result.imageCount = imageCount
        result.videoCount = videoCount
    }

    fun updateMediaItems(mUpdatedMediaItems: List<MediaItem>) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            repository.unhideMedia(mUpdatedMediaItems, progressCallback)
        }
    }

    fun loadMediaPage(offset: Int, limit: Int) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            val resultList = ArrayList<MediaObject>()
            val mediaItems = repository.getMediaRange(offset, limit)
            resultList.addAll(mediaItems)
            val pageResult = MediaLoadResult(0, 0, resultList)
            countMediaTypes(resultList, pageResult)
            mediaPage.value = pageResult
        }
    }

    fun loadImageCount(albumType: Int) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            // Same call as loadVideoCount except that no progress callback is passed.
            val count = repository.getAlbumsByType(albumType, null)
            mediaCounts.value = count
        }
    }

    fun loadVideoCount(albumType: Int) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            val count = repository.getAlbumsByType(albumType, progressCallback)
            mediaCounts.value = count
        }
    }

    fun selectMediaItem(albumId: Int, selectedMediaItem: MediaItem?) {
        viewModelScope.launch {
            // Unlike the other calls here, this one runs even while the repository is preloading.
            val repository = MediaRepository3.obtain(getApplication())
            val mediaList = repository.getCountById(albumId)
            // A null selection leaves selectedIndex as it was and only posts the list.
            if (selectedMediaItem != null) {
                // binarySearch assumes mediaList is sorted by this comparator; a negative result
                // means no match and selects index 0.
                val index =
                    Collections.binarySearch(mediaList, selectedMediaItem, MediaItem.getNaturalComparator())
                if (index >= 0) {
                    LiveDataHub.selectedIndex.value = index
                } else {
                    LiveDataHub.selectedIndex.value = 0
                }
            }
            // Posted after the index so a mediaList observer already sees the new selectedIndex.
            LiveDataHub.mediaList.value = mediaList
        }
    }
}
