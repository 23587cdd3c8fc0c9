package common

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.gallery.data.MediaRepository3
import fenvaro.gallery.data.structure.bean.MediaItem
import kotlinx.coroutines.launch

/**
 * Loads what the detail screen of one uri pages through: the media of the album folder it was
 * saved in (or the item alone without a folder), with the item's index in that list.
 */
class GalleryDetailViewModel(application: Application) : AndroidViewModel(application) {
    private val pairLiveData = MutableLiveData<Pair<Int, List<MediaItem>>>()

    fun getPairLiveData(): LiveData<Pair<Int, List<MediaItem>>> = pairLiveData

    fun loadMedia(uri: Uri, albumPath: String?) {
        viewModelScope.launch {
            val repository = MediaRepository3.obtain(getApplication())
            val item = repository.getMediaByUri(uri)
            val items = if (albumPath != null) repository.queryPage(albumPath, 1) else listOfNotNull(item)
            pairLiveData.value = items.indexOfFirst { it.isSameMedia(item) } to items
        }
    }
}
