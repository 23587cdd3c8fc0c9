/*
 * Forwards gallery actions from the UI to the repository returned by MediaRepository3.obtain for
 * the application, each call running in its own coroutine on viewModelScope, so pending work ends
 * when the ViewModel is cleared. Most actions first check isDataPreloading() and drop the request
 * while it is true. Results reach the UI in two ways: loadMediaItemFromUri posts to
 * changeLiveData, while the move, fetch, rename and reload actions report through the listener the
 * caller passes in. The remaining actions return nothing to the caller.
 */
package app.gallery2

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.gallery.callback.MediaItemListener
import app.gallery.callback.MediaListListener
import app.gallery.callback.ResultCallback
import app.gallery.data.MediaRepository3
import fenvaro.gallery.data.structure.bean.AlbumItem
import fenvaro.gallery.data.structure.bean.MediaItem
import kotlinx.coroutines.launch

class GalleryViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Holds the latest item found by loadMediaItemFromUri; observers see only the most recent
     * value. setValue is legal here because viewModelScope dispatches on the main thread.
     */
    val changeLiveData = MutableLiveData<MediaItem>()
     fun loadMediaItemFromUri(uri: Uri?){
         viewModelScope.launch {
             val repository = MediaRepository3.obtain(getApplication())
             // While isDataPreloading() is true the uri is never looked up; a null lookup result posts
             // nothing to changeLiveData.
             if (repository.isDataPreloading()) {
                 return@launch;
             }
             val media = repository.getMediaByUri(uri)
             media?.let {
                 changeLiveData.setValue(it)
             }
         }
    }

     /**
      * Calls hideMedia on the repository with a null trailing argument, so no result is reported
      * back.
      */
     fun syncMediaItems(mUpdatedMediaItems: List<MediaItem>) {
        viewModelScope.launch {
             MediaRepository3.obtain(getApplication()).apply {
                // The same guard appears in most actions below: while isDataPreloading() is true the
                // request is dropped, and nothing retries it later.
                if (isDataPreloading()) {
                    return@launch;
                }
                 hideMedia(mUpdatedMediaItems, null);

                }
        }
    }

     /**
      * Calls unhideMedia; like the other guarded actions, it is silently skipped during
      * preloading.
      */
     fun updateMediaItemList(mUpdatedMediaItems: List<MediaItem>) {
        viewModelScope.launch {
            MediaRepository3.obtain(getApplication()).apply {
                if (isDataPreloading()) {
                    return@launch;
                }
                unhideMedia(mUpdatedMediaItems, null);
            }
        }
    }
     /**
      * Calls restoreMedia with a null trailing argument.
      */
     fun saveMediaItems(mUpdatedMediaItems: List<MediaItem>) {
        viewModelScope.launch {
            MediaRepository3.obtain(getApplication()).apply {
                if (isDataPreloading()) {
                    return@launch;
                }
                restoreMedia(mUpdatedMediaItems, null);
            }
        }
    }

    /**
     * This action has no isDataPreloading() guard, so insertMedia runs whatever the repository state.
     */
    fun clearMediaItems(mediaItems: List<MediaItem>) {
        viewModelScope.launch {
            MediaRepository3.obtain(getApplication()).insertMedia(mediaItems)
        }
    }

	/**
	 * callBack defaults to null and is the only caller-supplied callback passed straight into a
	 * repository call; setFavorite receives the same favorite flag for every item in the list.
	 */
	fun updateMediaItems(mUpdatedMediaItems: List<MediaItem>, favorite: Boolean,callBack : ResultCallback? = null) {
		viewModelScope.launch {
             MediaRepository3.obtain(getApplication()).apply {
                if (isDataPreloading()) {
                    return@launch;
                }
                setFavorite(mUpdatedMediaItems, favorite, callBack);
            }
		}
	}

     fun addMediaItemsToAlbum(target: AlbumItem, mediaItems: List<MediaItem>) {
         viewModelScope.launch {
             MediaRepository3.obtain(getApplication()).apply {
                 if (isDataPreloading()) {
                     return@launch;
                 }
                 addMediaToAlbum(target, mediaItems, null)
             }
        }
    }

     /**
      * Reports the move through itemChangeListener only after moveMediaToAlbum returns.
      */
     fun moveMediaItems(target: AlbumItem, mediaItems: List<MediaItem>, itemChangeListener: MediaListListener) {
        viewModelScope.launch {
            MediaRepository3.obtain(getApplication()).apply {
                if (isDataPreloading()) {
                    return@launch;
                }
                val info = moveMediaToAlbum(target, mediaItems, null)
                // The result must hold at least two entries; entries 0 and 1 are passed to
                // onListChanged in that order.
                itemChangeListener.onListChanged(info[0], info[1])
            }
        }
    }

    /**
     * No preloading guard: notifyMediaChanged runs whatever the repository state.
     */
    fun trashMediaItems(mediaList: List<MediaItem>) {
        viewModelScope.launch {
            MediaRepository3.obtain(getApplication()).notifyMediaChanged(mediaList)
        }
    }

    /**
     * No preloading guard; the call made is refreshTimeLocations.
     */
    fun hideMediaItems(mediaItems: List<MediaItem>) {
        viewModelScope.launch {
            MediaRepository3.obtain(getApplication()).refreshTimeLocations(mediaItems)
        }
    }

    fun restoreMediaItems(mediaItems: List<MediaItem>) {
                viewModelScope.launch {
                    MediaRepository3.obtain(getApplication()).apply {
                        // return@launch ends the whole coroutine, so deleteMediaItems below is
                        // skipped too when isDataPreloading() is true.
                        if (isDataPreloading()) {
                            return@launch;
                        }
                        removeMedia(mediaItems)
                    }
                    // Starts a second, independent coroutine that calls updateMediaList; this
                    // coroutine does not wait for it, so its failure or cancellation is not seen
                    // here.
                    deleteMediaItems(mediaItems)
                }
    }


    fun fetchMediaItems(mediaItems: List<MediaItem>, itemChangeListener: MediaListListener) {
        viewModelScope.launch {
            MediaRepository3.obtain(getApplication()).apply {
                if (isDataPreloading()) {
                    return@launch;
                }
                // The list returned by updateTags, not the input list, is what the listener
                // receives.
                val data = updateTags(mediaItems,null)
                itemChangeListener.onListAdded(data)
            }
        }
    }

    fun renameMediaItem(item: MediaItem, newName: String,newPath: String, itemChangeListener: MediaItemListener) {
        viewModelScope.launch {
            MediaRepository3.obtain(getApplication()).apply {
                if (isDataPreloading()) {
                    return@launch;
                }
                // A null result from renameMedia skips the listener entirely, so the caller hears
                // nothing for a failed rename.
                renameMedia(item, newName,newPath)?.apply {
                    itemChangeListener.onItemAdded(this)
                }
            }
        }
    }

    fun reloadMediaItems(mediaItems: List<MediaItem>, itemChangeListener: MediaListListener) {
        viewModelScope.launch {
            MediaRepository3.obtain(getApplication()).apply {
                if (isDataPreloading()) {
                    return@launch;
                }
                // Unlike the rename path, the trashMedia result is always passed to onListRemoved.
                trashMedia(mediaItems, null).apply {
                    itemChangeListener.onListRemoved(this)
                }
            }
        }
    }

    /**
     * Unguarded: syncMediaItem runs even during preloading.
     */
    fun refreshMediaItem(mediaItem: MediaItem) {
        viewModelScope.launch {
            MediaRepository3.obtain(getApplication()).syncMediaItem(mediaItem)
        }
    }

    /**
     * Both lists go to one replaceMediaList call, removals first, with no preloading check.
     */
    fun replaceMediaItems(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        viewModelScope.launch {
            MediaRepository3.obtain(getApplication()).replaceMediaList(removeItems, addItems)
        }
    }

    /**
     * Also reached from restoreMediaItems, so a change to this method affects both actions.
     */
    fun deleteMediaItems(mediaList: List<MediaItem>) {
        viewModelScope.launch {
            MediaRepository3.obtain(getApplication()).updateMediaList(mediaList)
        }
    }
}
