package selector.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import fenvaro.gallery.selector.data.MediaAlbum
import fenvaro.gallery.selector.data.MediaItem
import selector.repository.MediaRepository

/**
 * View model for the media selector.
 */
class GalleryViewModel(application: Application) : AndroidViewModel(application) {
    // repository
    private val repository = MediaRepository.getInstance(application)
    // display mode
    var displayMode: ImageScale = ImageScale.CenterCrop.INSTANCE
        set(value) {
            field = value
            // notify collectors of the new display mode
            viewModelScope.launch {
                // The shared flow has no replay or buffer, so emit suspends until every current
                // collector takes the value, and a mode set while nobody collects is lost.
                displayModeEventChannel.emit(value)
            }
        }
    // Backing state of the media items
    private val mediaItemsState = MutableStateFlow<MediaState>(MediaState.Loading)

    // media items flow
    val mediaItems: StateFlow<MediaState> = mediaItemsState

    // Backing state of the media albums
    private val albumsState = MutableStateFlow<MediaState>(MediaState.Loading)

    // media albums flow
    val albums: StateFlow<MediaState> = albumsState

    // Album flows
    // Backing state of the images in an album
    private val imagesState = MutableStateFlow<AlbumMediaState>(AlbumMediaState.Loading)

    // All images in an album
    val images: StateFlow<AlbumMediaState> = imagesState

    // Backing state of the videos in an album
    private val videosState = MutableStateFlow<AlbumMediaState>(AlbumMediaState.Loading)

    // All videos in an album
    val videos: StateFlow<AlbumMediaState> = videosState

    // Backing state of the audios in an album
    private val audiosState = MutableStateFlow<AlbumMediaState>(AlbumMediaState.Loading)

    // All audios in an album
    val audios: StateFlow<AlbumMediaState> = audiosState

    // Backing state of the album selection
    private val albumSelectionState = MutableStateFlow<SelectorEvent>(SelectorEvent.None)

    // Select a media albums
    val albumSelection: StateFlow<SelectorEvent> = albumSelectionState
    // display mode event channel
    private val displayModeEventChannel = MutableSharedFlow<ImageScale>()
    /**
     * Late subscribers see only modes set after they start collecting; read displayMode for the
     * current value.
     */
    val displayModeEvents: SharedFlow<ImageScale> = displayModeEventChannel

    // media item event channel used to open a media item or show
    private val mediaItemEventChannel = MutableSharedFlow<MediaItemEvent>()
    val mediaItemEvents: SharedFlow<MediaItemEvent> = mediaItemEventChannel

    /**
     * Loads the album at [path] and passes it to [success] on the main thread.
     */
    fun loadAlbum(
        path: String,
        matchOption: Int,
        success: (MediaAlbum) -> Unit
    ) {
        // Load media album
        viewModelScope.launch(Dispatchers.IO) {
            val album = repository.findAlbum(path, matchOption, true)
            // A missing album ends here: success is never called when findAlbum returns null.
            album?.let {
                // Post on the main thread
                viewModelScope.launch(Dispatchers.Main) {
                    // success runs on the main thread, so it may touch views.
                    success(album)
                }
            }
        }
    }

    // load media items
    fun loadMedia(mediaType: Int, withPicker: Boolean) {
        // Run on the IO dispatcher
        viewModelScope.launch(Dispatchers.IO) {
            // Load media
            repository.loadMedia(
                mediaType,
                withPicker
            ).collect {
                // StateFlow keeps only the newest list; a slow collector skips intermediate lists
                // rather than delaying this loop.
                mediaItemsState.emit(MediaState.Success(it))
            }
        }
    }

    // reload media items when data set changes
    fun reload() {
        // Run on the IO dispatcher
        viewModelScope.launch(Dispatchers.IO) {
            // Reload media
            repository.reload()
        }
    }

    // Load media items in an album
    fun loadAlbumMedia(mediaAlbum: MediaAlbum, mediaType: Int) {
        // Run on the IO dispatcher
        viewModelScope.launch(Dispatchers.IO) {
            // Load media
            repository.loadAlbumMedia(mediaAlbum, mediaType).collect {
                // New data; other media types are ignored
                when (mediaType) {
                    // Type codes are 0 images, 1 videos and 2 audios; any other code collects the
                    // data but updates no state.
                    0 -> imagesState.emit(AlbumMediaState.Success(it))
                    1 -> videosState.emit(AlbumMediaState.Success(it))
                    2 -> audiosState.emit(AlbumMediaState.Success(it))
                }
            }
        }
    }

    // Select a media album
    fun selectAlbum(album: MediaAlbum) {
        // The StateFlow keeps the last selection for new collectors, but an event equal to the
        // current one is not delivered again.
        viewModelScope.launch {
            // Select an album
            albumSelectionState.emit(
                SelectorEvent.AlbumSelected(
                    album
                )
            )
        }
    }

    // emit an open event for a media item
    fun openMediaItem(mediaItem: MediaItem) {
        viewModelScope.launch {
            // Like display modes, these events have no replay: emit waits for current collectors,
            // and an event sent while there are none is dropped.
            mediaItemEventChannel.emit(MediaItemEvent.Open(mediaItem))
        }
    }

    // emit a show event for a media item
    fun showMediaItem(mediaItem: MediaItem) {
        viewModelScope.launch {
            mediaItemEventChannel.emit(MediaItemEvent.Show(mediaItem))
        }
    }
}
