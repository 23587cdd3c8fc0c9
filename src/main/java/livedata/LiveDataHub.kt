package livedata

import androidx.lifecycle.MutableLiveData
import fenvaro.gallery.data.structure.bean.MediaItem

/**
 * Hands a grid's media list and the tapped position to the detail screen that opens next. The
 * grids write under the names they use; all of them land in [mediaList] and [selectedIndex], which
 * the detail screen reads. Select mode writes [selectList] and [selectIndex] instead, the private
 * album [privateSelectionList] and [privateSelectionIndex].
 */
object LiveDataHub {
    @JvmField
    val mediaList = MutableLiveData<List<MediaItem>>()

    @JvmField
    val selectedIndex = MutableLiveData<Int>()

    @JvmField
    val selectList = MutableLiveData<List<MediaItem>>()

    @JvmField
    val selectIndex = MutableLiveData<Int>()

    @JvmField
    val privateSelectionList = MutableLiveData<List<MediaItem>>()

    @JvmField
    val privateSelectionIndex = MutableLiveData<Int>()

    @JvmStatic
    fun get(): LiveDataHub = this

    @JvmStatic
    fun mediaList() = mediaList

    @JvmStatic
    fun selectedIndex() = selectedIndex

    fun setCurrentIndex(index: Int) {
        selectedIndex.value = index
    }

    val selectionList get() = mediaList
    val selectionIndex get() = selectedIndex
    val previewData get() = mediaList
    val viewMover get() = selectedIndex
    val previewSelectData get() = selectList
    val viewMoverSelect get() = selectIndex
    val shared get() = this
    val imageList get() = mediaList
    val videoList get() = mediaList
    val imagePosition get() = selectedIndex
    val videoPosition get() = selectedIndex
    val instance get() = this
    val singleSelectList get() = mediaList
    val singlePosition get() = selectedIndex
    val multiSelectList get() = selectList
    val multiSelectPosition get() = selectIndex

    @JvmStatic
    fun displayData() = mediaList

    @JvmStatic
    fun displayPosition() = selectedIndex

    @JvmStatic
    fun detailMediaList() = mediaList

    @JvmStatic
    fun detailPosition() = selectedIndex

    @JvmStatic
    fun getMemoryLiveData() = mediaList

    @JvmStatic
    fun getPagerLiveData() = selectedIndex

    @JvmStatic
    fun selectData() = selectList

    /** The items already picked, which the select-mode detail screen marks as selected. */
    @JvmField
    val selectedItemsLiveData = MutableLiveData<List<MediaItem>>()
    val itemsLiveData get() = selectList
    val indexLiveData get() = selectIndex

    @JvmStatic
    fun selectPosition() = selectIndex
}
