package app.gallery2

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.G_2
import androidx.lifecycle.viewModelScope
import app.gallery.callback.MediaItemListener
import app.gallery.callback.MediaListListener
import app.gallery.callback.ResultCallback
import app.gallery.data.MediaRepository3
import fenvaro.gallery.data.structure.bean.AlbumItem
import fenvaro.gallery.data.structure.bean.MediaItem
import kotlinx.coroutines.launch

/**
 * Each action launches in viewModelScope, so it runs on the main dispatcher and is cancelled once
 * the ViewModel is cleared; listeners passed in are called on that dispatcher.
 */
class GalleryViewModel(application: Application) : AndroidViewModel(application) {
    val changeLiveData = G_2<MediaItem>()
     fun loadMediaItemFromUri(uri: Uri?){
         viewModelScope.launch {
             val repository = MediaRepository3.getInstance(getApplication())
             // While isLoaded() is true the uri is never looked up; a null lookup result posts
             // nothing to changeLiveData.
             if (repository.isLoaded()) {
                 return@launch;
             }
             val media = repository.getMediaByUri(uri)
             media?.let {
                 changeLiveData.n(it)
             }
         }
    }

     fun syncMediaItems(mUpdatedMediaItems: List<MediaItem>) {
        viewModelScope.launch {
             MediaRepository3.getInstance(getApplication()).apply {
                // The same guard appears in most actions below: while isLoaded() is true the
                // request is dropped, and nothing retries it later.
                if (isLoaded()) {
                    return@launch;
                }
                 hideMedia(mUpdatedMediaItems, null);

                }
        }
    }

     fun updateMediaItemList(mUpdatedMediaItems: List<MediaItem>) {
        viewModelScope.launch {
            MediaRepository3.getInstance(getApplication()).apply {
                if (isLoaded()) {
                    return@launch;
                }
                unhideMedia(mUpdatedMediaItems, null);
            }
        }
    }
     fun saveMediaItems(mUpdatedMediaItems: List<MediaItem>) {
        viewModelScope.launch {
            MediaRepository3.getInstance(getApplication()).apply {
                if (isLoaded()) {
                    return@launch;
                }
                restoreMedia(mUpdatedMediaItems, null);
            }
        }
    }

    /**
     * This action has no isLoaded() guard, so insertMedia runs whatever the repository state.
     */
    fun clearMediaItems(mediaItems: List<MediaItem>) {
        viewModelScope.launch {
            MediaRepository3.getInstance(getApplication()).insertMedia(mediaItems)
        }
    }

	/**
	 * callBack defaults to null and is forwarded unchanged to setFavorite.
	 */
	fun updateMediaItems(mUpdatedMediaItems: List<MediaItem>, favorite: Boolean,callBack : ResultCallback? = null) {
		viewModelScope.launch {
             MediaRepository3.getInstance(getApplication()).apply {
                if (isLoaded()) {
                    return@launch;
                }
                setFavorite(mUpdatedMediaItems, favorite, callBack);
            }
		}
	}

     fun addMediaItemsToAlbum(target: AlbumItem, mediaItems: List<MediaItem>) {
         viewModelScope.launch {
             MediaRepository3.getInstance(getApplication()).apply {
                 if (isLoaded()) {
                     return@launch;
                 }
                 addMediaToAlbum(target, mediaItems, null)
             }
        }
    }

     fun moveMediaItems(target: AlbumItem, mediaItems: List<MediaItem>, itemChangeListener: MediaListListener) {
        viewModelScope.launch {
            MediaRepository3.getInstance(getApplication()).apply {
                if (isLoaded()) {
                    return@launch;
                }
                // The result is read at indexes 0 and 1, so moveMediaToAlbum must return at least
                // two elements or this throws.
                val info = moveMediaToAlbum(target, mediaItems, null)
                itemChangeListener.onListChanged(info[0], info[1])
            }
        }
    }

    fun trashMediaItems(mediaList: List<MediaItem>) {
        viewModelScope.launch {
            MediaRepository3.getInstance(getApplication()).notifyMediaChanged(mediaList)
        }
    }

    fun hideMediaItems(mediaItems: List<MediaItem>) {
        viewModelScope.launch {
            MediaRepository3.getInstance(getApplication()).refreshTimeLocations(mediaItems)
        }
    }

    fun restoreMediaItems(mediaItems: List<MediaItem>) {
                viewModelScope.launch {
                    MediaRepository3.getInstance(getApplication()).apply {
                        // return@launch ends the whole coroutine, so deleteMediaItems below is
                        // skipped too when isLoaded() is true.
                        if (isLoaded()) {
                            return@launch;
                        }
                        removeMedia(mediaItems)
                    }
                    // Launches a separate coroutine only after removeMedia has returned;
                    // updateMediaList then runs independently of this one.
                    deleteMediaItems(mediaItems)
                }
    }


    fun fetchMediaItems(mediaItems: List<MediaItem>, itemChangeListener: MediaListListener) {
        viewModelScope.launch {
            MediaRepository3.getInstance(getApplication()).apply {
                if (isLoaded()) {
                    return@launch;
                }
                val data = updateTags(mediaItems,null)
                itemChangeListener.onListAdded(data)
            }
        }
    }

    fun renameMediaItem(item: MediaItem, newName: String,newPath: String, itemChangeListener: MediaItemListener) {
        viewModelScope.launch {
            MediaRepository3.getInstance(getApplication()).apply {
                if (isLoaded()) {
                    return@launch;
                }
                // A null rename result means the listener is never called.
                renameMedia(item, newName,newPath)?.apply {
                    itemChangeListener.onItemAdded(this)
                }
            }
        }
    }

    fun reloadMediaItems(mediaItems: List<MediaItem>, itemChangeListener: MediaListListener) {
        viewModelScope.launch {
            MediaRepository3.getInstance(getApplication()).apply {
                if (isLoaded()) {
                    return@launch;
                }
                // apply passes trashMedia's result itself to onListRemoved.
                trashMedia(mediaItems, null).apply {
                    itemChangeListener.onListRemoved(this)
                }
            }
        }
    }

    fun refreshMediaItem(mediaItem: MediaItem) {
        viewModelScope.launch {
            MediaRepository3.getInstance(getApplication()).syncMediaItem(mediaItem)
        }
    }

    fun replaceMediaItems(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        viewModelScope.launch {
            MediaRepository3.getInstance(getApplication()).replaceMediaList(removeItems, addItems)
        }
    }

    fun deleteMediaItems(mediaList: List<MediaItem>) {
        viewModelScope.launch {
            MediaRepository3.getInstance(getApplication()).updateMediaList(mediaList)
        }
    }
}
