/*
 * Contract between the sticker panels and storage. The observe functions return Flows that the
 * panels collect, and the suspend functions are one-shot reads and writes made from a coroutine.
 * Lookups by name or id may return null.
 */
package app.sticker.source

import app.makeup.entity.StickerEntity
import com.fenvaro.camera.makeup.data.entities.StickerCategoryEntity
import kotlinx.coroutines.flow.Flow

/**
 * The stored sticker categories and stickers: the streams the sticker panels show and the writes
 * they make.
 */
interface StickerDataSource {
    fun observeCategories(): Flow<List<StickerEntity>>

    suspend fun updateStickerNames(originalStickers: List<StickerEntity>)

    /** The downloaded stickers. */
    fun observeAllStickers(): Flow<List<StickerEntity>>

    /**
     * Unlike the other observe streams, this one emits category entities rather than stickers.
     */
    fun observeDownloadedStickers(): Flow<List<StickerCategoryEntity>>

    fun observeFavorites(): Flow<List<StickerEntity>>

    fun observeHistory(): Flow<List<StickerEntity>>

    fun observeStickersByCategory(category: String): Flow<List<StickerEntity>>

    suspend fun getCategoryByName(categoryName: String): StickerCategoryEntity?

    suspend fun updateCategory(category: StickerCategoryEntity)

    suspend fun getStickerByName(stickerName: String): StickerEntity?

    suspend fun updateStickerDescription(sticker: StickerEntity)

    suspend fun getStickerById(stickerId: Int): StickerEntity?
}
