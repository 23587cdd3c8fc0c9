/*
 * Loads recent images and videos through MediaQuery with a ContentResolver taken from the given
 * context, and runs each call on the IO dispatcher.
 */
package gallery

import android.content.Context
import fenvaro.gallery.data.structure.bean.MediaItem
import app.gallery.dao2.CacheDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.gallery.MediaQuery

/**
 * Thin adapter around [MediaQuery].  Forces every call on the IO dispatcher.
 */
class MediaStoreDataSource(
    context: Context,
    private val localMediaDao: CacheDao
) {
    private val resolver = context.contentResolver

    /**
     * filterIsInstance drops any returned element that is not a MediaItem, including nulls.
     */
    suspend fun loadImages(): List<MediaItem> = withContext(Dispatchers.IO) {
        MediaQuery.instance.getRecentImages(resolver, false, 2).filterIsInstance<MediaItem>()
    }

    suspend fun loadVideos(): List<MediaItem> = withContext(Dispatchers.IO) {
        MediaQuery.instance.getRecentVideos(resolver, false, 2).filterIsInstance<MediaItem>()
    }

    companion object
}
