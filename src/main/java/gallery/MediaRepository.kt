package gallery

import android.content.Context
import app.gallery.dao2.CacheDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaRepository(
    context: Context,
    private val localMediaDao: CacheDao,
) {

    fun observeAll() = localMediaDao.observeAll()

    fun observeRange(from: Long, to: Long) = localMediaDao.observeRange(from, to)

    fun observeByAddress(address: String) = localMediaDao.observeByAddress(address)

    /**
     * One-shot queries are moved to IO here; the observe functions return the DAO streams as they
     * are, without a dispatcher change.
     */
    suspend fun countMedia() = withContext(Dispatchers.IO) {
        localMediaDao.countMedia()
    }

    suspend fun sizeOfMedia() = withContext(Dispatchers.IO) {
        localMediaDao.sizeOfMedia()
    }

    fun observeRecent() = localMediaDao.observeRecent()

    fun observeRecentRange(from: Long, to: Long) = localMediaDao.observeRecentRange(from, to)

    fun observeByLocation(address: String) = localMediaDao.observeByLocation(address)
}
