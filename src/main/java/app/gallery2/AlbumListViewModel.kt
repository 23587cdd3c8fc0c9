/*
 * Serves album-list screens. Each public call launches in viewModelScope, gets the repository, and
 * returns doing nothing while it reports preloading, leaving the LiveData fields unchanged. The
 * two load calls post results with setValue, which the main dispatcher of viewModelScope allows:
 * album queries can be narrowed to media directories, and sample covers are filtered, framed with
 * marker objects, then paged. The other two calls hand MediaItem lists and progressCallback to the
 * repository.
 */
package app.gallery2

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.gallery.MediaStoreUtils
import app.gallery.data.MediaRepository3
import app.gallery.model.GalleryBean
import app.gallery.model.MediaGroupBean
import settings.AlbumNames
import app.gallery.sort.AlbumSortOption
import app.gallery.util.ListPager
import media.MediaLoadResult
import fenvaro.gallery.data.structure.bean.AlbumItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.MediaObject
import fenvaro.gallery.data.structure.bean.VideoItem
import kotlinx.coroutines.launch
import java.io.File

class AlbumListViewModel(application: Application) : MediaViewModel(application) {
    val sampleMediaPage: MutableLiveData<MediaLoadResult> = MutableLiveData()
    val albumList: MutableLiveData<List<AlbumItem>?> = MutableLiveData()
    val updatedAlbums: MutableLiveData<List<fenvaro.gallery.data.structure.bean.MediaItem>> = MutableLiveData()
    val selectedAlbums: MutableLiveData<List<AlbumItem>> = MutableLiveData()

    fun addMediaToAlbum(albumName: String, mediaItems: List<MediaObject>) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            // Only MediaItem entries reach the repository; any other MediaObject subtype in
            // mediaItems is dropped.
            repository.searchMedia(albumName, mediaItems.filterIsInstance<MediaItem>(), progressCallback)
        }
    }

    fun loadAlbums(
        offset: Int,
        limit: Int,
        addDefaultGroup: Boolean,
        albumSortOption: AlbumSortOption?
    ) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            val items = repository.queryWithSort(offset, limit, albumSortOption)
            val filteredItems = ArrayList<AlbumItem>()
            if (AlbumNames.isFilterEnabled()) {
                val iterator = items.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    // With the filter on, albums without a path are skipped; with it off, they are
                    // kept by the addAll branch.
                    val path = item.path ?: continue
                    val file = File(path)
                    if (MediaStoreUtils.INSTANCE.isInMediaDir(file, addDefaultGroup, "")) {
                        filteredItems.add(item)
                    }
                }
            } else  {
                filteredItems.addAll(items)
            }
            // An empty list is still posted when nothing passes, unlike the preloading case, which
            // posts nothing.
            albumList.setValue(filteredItems)
        }
    }

    fun loadSampleMedia(
        albumItem: AlbumItem?,
        sampleCount: Int,
        startIndex: Int = 0,
        limit: Int,
        includeVideoAndGif: Boolean = false,
        sampleItems: List<MediaObject?> = emptyList(),
        includeGif: Boolean = false,
        sortByDate: Boolean = false
    ) {
        viewModelScope.launch {
            val result: MediaLoadResult
            val repository = MediaRepository3.obtain(getApplication())
            if (repository.isDataPreloading()) return@launch
            val sampleCoverMedia = repository.setAlbumCover(albumItem, sampleCount)
            // 过滤封面媒体列表：根据条件筛选出需要的媒体对象（如视频时长过滤、GIF图片过滤）
            val filteredCoverMedia =
                sampleCoverMedia.filterTo(ArrayList<MediaItem>()) { mediaObject: MediaItem ->
                    // 如果是视频对象，需要满足：视频时长 > 1000ms (1秒) 才保留
                    if (mediaObject is VideoItem) {
                        // 视频时长必须大于1秒才包含在样本中
                        return@filterTo mediaObject.duration > 1000
                    } else {
                        // 要求过滤 GIF 时，剔除 image/gif 类型的图片
                        return@filterTo !(includeGif && TextUtils.equals(mediaObject.parentPath, "image/gif"))
                    }
                }

            // 合并样本媒体与附加项：复制过滤结果，并将sampleItems插入到开头
            val mediaList: MutableList<MediaObject?> = filteredCoverMedia.toMutableList()
            if (sampleItems.isNotEmpty()) {
                // Extra items go before the filtered covers and may include nulls, which survive
                // until filterNotNull runs after paging.
                mediaList.addAll(0, sampleItems)
            }
            // 根据条件决定是否插入特殊标记对象
            if (includeVideoAndGif) {
                // 在列表开头插入一个MediaGroupBean
                val groupBean = MediaGroupBean()
                // Inserted after sampleItems, so the group bean ends up first: with 3 covers, 2
                // sample items and both flags set, the list becomes group bean, 2 sample items, 3
                // covers, gallery bean, 7 entries in all.
                mediaList.add(0, groupBean)
            }

            // 在列表末尾追加一个GalleryBean
            if (sortByDate) {
                mediaList.add(GalleryBean())
            }

            // 返回分页结果
            // 如果合并后的媒体列表非空，对其进行分页处理
            result = if (mediaList.isNotEmpty()) {
                val pagedMedia =
                    ListPager.paginate<MediaObject?>(mediaList, startIndex, limit)
                // Nulls are removed only after paging, so a page can hold fewer than limit entries
                // when it covers null sample items; the fourth argument keeps the whole filtered
                // cover list, not just the page.
                MediaLoadResult(0 , 0, pagedMedia.filterNotNull(), filteredCoverMedia)
            } else {
                // Reached only when no covers pass the filter, sampleItems is empty and both flags
                // are off, so the posted list is empty.
                MediaLoadResult(0 , 0, mediaList.filterNotNull(), filteredCoverMedia)
            }
            // 第三个参数放合并后的（分页）列表，第四个参数放过滤后的样本媒体
            sampleMediaPage.setValue(result)
        }
    }

    fun moveMediaBetweenAlbums(albumName: String, mediaItems: List<MediaObject?>) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())

            if (repository.isDataPreloading()) return@launch
            val updateResult = repository.renameAlbum(albumName, mediaItems.filterIsInstance<MediaItem>(), progressCallback)
            val mediaLists = updateResult as MutableList<MutableList<MediaObject>>

            // Needs at least two inner lists: index 0 and 1 are both read, and a shorter result
            // throws IndexOutOfBoundsException; only their MediaItem entries are passed on.
            repository.replaceMediaList(mediaLists[0].filterIsInstance<MediaItem>(), mediaLists[1].filterIsInstance<MediaItem>())
        }
    }
}
