/*
 * Declares the reads and writes for stickers (StickerBean) and their categories (StickerCategory):
 * one-shot lookups, suspend writes, and Flow streams that callers collect to follow the tables.
 * Stickers are found by id, name or category, and categories by name.
 */
package app.data.dao

import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import kotlinx.coroutines.flow.Flow

/**
 * Suspend methods are one-shot writes, and Flow methods return streams to collect rather than a
 * single result. getCategoryByName, getStickerById and getStickerByName return directly and so
 * block the caller.
 */
interface StickerDao {

    /**
     * The stream's elements are StickerBean, not StickerCategory; observeCategory and
     * observeDownloadedStickers are the streams typed as categories.
     */
    fun observeCategories(): Flow<List<StickerBean>>

    /**
     * Takes StickerBean items; insertStickerCategories is the one that takes StickerCategory
     * items.
     */
    suspend fun insertCategories(stickers: List<StickerBean>)

    suspend fun updateCategory(category: StickerCategory)

    /**
     * The return type is non-null, unlike getStickerByName, so callers get a category with no null
     * check.
     */
    fun getCategoryByName(name: String): StickerCategory

    fun observeStickersByCategory(categoryName: String): Flow<List<StickerBean>>

    fun observeStickersByCategoryAndState(categoryName: String, state: String): Flow<List<StickerBean>>

    fun observeStickersByCategoryId(categoryId: String): Flow<List<StickerBean>>

    suspend fun insertStickers(stickers: List<StickerBean>)

    suspend fun updateStickers(stickers: List<StickerBean>)

    suspend fun deleteAllStickers()

    suspend fun updateSticker(sticker: StickerBean)

    suspend fun clearDownloadState()

    fun getStickerById(id: Int): StickerBean

    fun getStickerByName(name: String): StickerBean?

    fun observeCategory(name: String): Flow<StickerCategory?>

    fun observeDownloadedStickers(): Flow<List<StickerCategory>>

    fun observeFavorites(): Flow<List<StickerBean>>

    fun observeRecent(keyword: String): Flow<List<StickerBean>>

    fun observeSearch(keyword: String): Flow<List<StickerBean>>

    fun observeAllStickers(): Flow<List<StickerBean>>

    fun observeStickers(): Flow<List<StickerBean>>

    fun observeAllStickersExcluding(bundleType: String): Flow<List<StickerBean>>

    fun observeStickersExcluding(bundleType: String): Flow<List<StickerBean>>

    fun observeHistory(): Flow<List<StickerBean>>

    suspend fun upsertStickers(items: List<StickerBean>)

    suspend fun insertStickerCategories(categories: List<StickerCategory>)

    /**
     * Both deletes take the items themselves, not ids or names.
     */
    suspend fun deleteCategories(items: List<StickerCategory>)

    suspend fun deleteStickers(items: List<StickerBean>)
}
