/*
 * Passes calls straight through to CacheDao. The observe functions return the DAO results
 * unchanged, while the two suspend functions run their single DAO call on the IO dispatcher.
 */
package gallery

import android.content.Context
import app.gallery.dao2.CacheDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaRepository(
    context: Context,
    private val localMediaDao: CacheDao,
) {

    fun observeAll() = localMediaDao.getVisibleImages()

    fun observeRange(from: Long, to: Long) = localMediaDao.getImagesBetween(from, to)

    fun observeByAddress(address: String) = localMediaDao.searchImages(address)

    /**
     * Returns whatever getRecycledImages yields, computed off the caller's thread.
     */
    suspend fun countMedia() = withContext(Dispatchers.IO) {
        localMediaDao.getRecycledImages()
    }

    /**
     * Returns getRecycledVideos' result, likewise on the IO dispatcher.
     */
    suspend fun sizeOfMedia() = withContext(Dispatchers.IO) {
        localMediaDao.getRecycledVideos()
    }

    fun observeRecent() = localMediaDao.getVisibleVideos()

    fun observeRecentRange(from: Long, to: Long) = localMediaDao.getVideosBetween(from, to)

    fun observeByLocation(address: String) = localMediaDao.searchVideos(address)
}
