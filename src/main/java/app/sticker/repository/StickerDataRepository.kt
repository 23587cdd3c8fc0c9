/*
 * Adapts a sticker DAO to the StickerDataSource contract, converting rows to and from the app's
 * entities through StickerMappers. Each observe method wraps a DAO flow and maps every emitted
 * list element by element, so each database emission yields a freshly converted list. The two
 * update methods reread each sticker by id, copy its stored description onto the caller's object
 * and write the object back, swallowing any failure.
 */
package app.sticker.repository

import app.data.dao.StickerDao
import app.makeup.entity.StickerEntity
import app.sticker.source.StickerDataSource
import com.fenvaro.camera.makeup.data.entities.StickerCategoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class StickerDataRepository(
    private val appStickerDataDao: StickerDao
) : StickerDataSource {

    override fun observeCategories(): Flow<List<StickerEntity>> =
        appStickerDataDao.observeCategories().map { items -> items.map { StickerMappers.toDto(it) } }

    /**
     * Overwrites the description of each passed sticker in place, turning a null stored
     * description into an empty string, then saves the survivors in one insertCategories call.
     */
    override suspend fun updateStickerNames(originalStickers: List<StickerEntity>) {
        // Runs on the Default dispatcher, so each getStickerById call is issued from that pool
        // rather than the caller's context.
        withContext(Dispatchers.Default) {
            // Stickers whose lookup fails are dropped from the saved list
            val updatedList = originalStickers.mapNotNull { oldSticker ->
                try {
                    val stickerBean = appStickerDataDao.getStickerById(oldSticker.stickerId)
                    val name = stickerBean.description.orEmpty()
                    oldSticker.description = name
                    oldSticker
                } catch (_: Exception) {
                    // Returning null here makes mapNotNull omit the sticker; if every lookup
                    // fails, an empty list is still passed to insertCategories.
                    null
                }
            }

            appStickerDataDao.insertCategories(updatedList.map { StickerMappers.toSticker(it) })
        }
    }

    override fun observeAllStickers(): Flow<List<StickerEntity>> =
        appStickerDataDao.observeAllStickers().map { items -> items.map { StickerMappers.toDto(it) } }

    override fun observeDownloadedStickers(): Flow<List<StickerCategoryEntity>> =
        appStickerDataDao.observeDownloadedStickers().map { items -> items.map { StickerMappers.toEntity(it) } }

    override fun observeFavorites(): Flow<List<StickerEntity>> =
        appStickerDataDao.observeFavorites().map { items -> items.map { StickerMappers.toDto(it) } }

    override fun observeHistory(): Flow<List<StickerEntity>> =
        appStickerDataDao.observeHistory().map { items -> items.map { StickerMappers.toDto(it) } }

    override fun observeStickersByCategory(category: String): Flow<List<StickerEntity>> =
        appStickerDataDao.observeStickersByCategory(category).map { items -> items.map { StickerMappers.toDto(it) } }

    override suspend fun getCategoryByName(categoryName: String): StickerCategoryEntity? =
        appStickerDataDao.getCategoryByName(categoryName)?.let { StickerMappers.toEntity(it) }

    override suspend fun updateCategory(category: StickerCategoryEntity) {
        appStickerDataDao.updateCategory(StickerMappers.toCategory(category))
    }

    /**
     * A missing name returns null before any mapping is attempted.
     */
    override suspend fun getStickerByName(stickerName: String): StickerEntity? {
        val sticker = appStickerDataDao.getStickerByName(stickerName) ?: return null
        return StickerMappers.toDto(sticker)
    }

    /**
     * Runs on the IO dispatcher; any exception is discarded, so a failed lookup leaves the object
     * untouched, while a failed write can leave the new description on the object without it being
     * persisted.
     */
    override suspend fun updateStickerDescription(sticker: StickerEntity) {
        withContext(Dispatchers.IO) {
            try {
                val stickerBean = appStickerDataDao.getStickerById(sticker.stickerId)
                sticker.description = stickerBean.description.orEmpty()
                appStickerDataDao.updateSticker(StickerMappers.toSticker(sticker))
            } catch (_: Exception) {
            }
        }
    }

    /**
     * No try/catch here, unlike the update methods, so an exception from the DAO lookup reaches
     * the caller.
     */
    override suspend fun getStickerById(stickerId: Int): StickerEntity? =
        StickerMappers.toDto(appStickerDataDao.getStickerById(stickerId))
}
