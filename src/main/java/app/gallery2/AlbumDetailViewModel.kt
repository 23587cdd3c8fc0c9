/*
 * Loads one album by its path on the IO dispatcher and hands it to collectors as a one-off
 * AlbumLoadedEvent; a separate state flow exposes album state, starting from an empty album.
 */
package app.gallery2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.gallery.data.MediaRepository3
import app.gallery.model.AlbumData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AlbumDetailViewModel(application: Application) : AndroidViewModel(application) {
    val database: MediaRepository3 = MediaRepository3.obtain(application.applicationContext)
    private val mutableAlbum: MutableStateFlow<AlbumState> =
        MutableStateFlow(AlbumState(AlbumData(0, emptyList<Any>(), 0)))
    val album: StateFlow<AlbumState> = mutableAlbum
    /**
     * Created with no replay or buffer, so emit suspends until current collectors take the event,
     * and an event emitted while nothing collects is not kept.
     */
    private val albumChannel: MutableSharedFlow<AlbumLoadedEvent> = MutableSharedFlow()
    val albumEvents: SharedFlow<AlbumLoadedEvent> = albumChannel

    fun loadAlbum(albumPath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val repo = MediaRepository3.obtain(getApplication())
            val albumData = repo.getAlbumByPath(albumPath)
            albumChannel.emit(AlbumLoadedEvent(albumPath, albumData))
        }
    }
}
