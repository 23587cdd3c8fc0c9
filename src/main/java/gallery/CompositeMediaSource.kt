package gallery

import fenvaro.gallery.data.structure.bean.MediaItem
import kotlinx.coroutines.flow.Flow

/** The app's media rows as streams, for search: all, by date range, by place. */
interface CompositeMediaSource {
    fun observeMediaRange(min: Long, max: Long): Flow<List<MediaItem>>

    fun observeMediaByAddress(address: String): Flow<List<MediaItem>>

    fun observeAllMedia(): Flow<List<MediaItem>>
}
