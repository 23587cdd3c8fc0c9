package selector.ui

import fenvaro.gallery.selector.data.MediaAlbum
import fenvaro.gallery.selector.data.MediaItem

/** The selector's albums: loading, then the list (the all-media album first). */
sealed class MediaState {
    object Loading : MediaState()
    data class Success(val items: List<MediaAlbum>) : MediaState()
}

/** The items of one album and media type. */
sealed class AlbumMediaState {
    object Loading : AlbumMediaState()
    data class Success(val items: List<MediaItem>) : AlbumMediaState()
}

/** The album the grid shows. */
sealed class SelectorEvent {
    object None : SelectorEvent()
    data class AlbumSelected(val album: MediaAlbum) : SelectorEvent()
}

/** A request about one media item: open it or show it in the preview. */
interface MediaItemEvent {
    data class Open(val item: MediaItem) : MediaItemEvent
    data class Show(val item: MediaItem) : MediaItemEvent
}

/** An item added to or removed from the selection. */
sealed class SelectionEvent : MediaItemEvent {
    data class Added(val item: Any) : SelectionEvent()
    data class Removed(val item: Any) : SelectionEvent()
}
