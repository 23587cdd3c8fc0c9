package app.camera.settings

import dagger.Lazy
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean
import app.data.dao.StickerRecordDao
import app.data.dao.StickerDao
import app.json.model.getStringForLanguage
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

// The stickerBean row keeps its name (a string's characterUuid, then the localized text) in description.
private var StickerBean.name: String
    get() = description.orEmpty()
    set(value) { description = value }
private val StickerBean.id: Int get() = stickerId
// The sticker strings table (character_uuid and one column per language).
private fun StickerRecordDao.localizedStrings() = observeAll()

/**
 * Stickers and sticker categories from the database, with their names
 * localized to the current language.
 */
class StickerRepository(
    private val stickerDao: StickerDao,
    private val stringsRepository: StickerRecordDao,
    private val preferences: Lazy<CameraSettingsStore>,
) {

    /**
     * This is re-read from the provider on every access rather than cached.
     */
    val currentLocale: CameraSettingsStore
        get() = preferences.get()

    // --- Update methods (these return void) ---
    suspend fun upsertStickers(stickers: List<StickerBean>) {
        // This inserts new rows and overwrites existing ones.
        stickerDao.upsertStickers(stickers)
    }

    suspend fun deleteStickers(categories: List<StickerBean>) {
        stickerDao.deleteStickers(categories)
    }

    suspend fun updateCategoryTitle(category: StickerCategory) {
        withContext(Dispatchers.IO) {
            val existing = stickerDao.getCategoryByName(category.name)
            // The incoming object keeps the stored title, not its own, before the row is
            // written back. Any exception from the lookup or the write reaches the caller.
            category.title = existing.title
            stickerDao.updateCategory(category)
        }
    }

    suspend fun deleteCategories(createdCategories: List<StickerCategory>) {
        stickerDao.deleteCategories(createdCategories)
    }

    suspend fun insertCategories(categories: List<StickerCategory>) {
        stickerDao.insertStickerCategories(categories)
    }

    suspend fun updateCategories(categories: List<StickerCategory>) {
        categories.forEach { stickerDao.updateCategory(it) }
    }

    /** Every stored category, in category order. */
    suspend fun loadCategories(): List<StickerCategory> = stickerDao.observeDownloadedStickers().first()

    /** Every stored sticker. */
    suspend fun loadStickers(): List<StickerBean> = stickerDao.observeHistory().first()

    suspend fun updateStickerCount(sticker: StickerBean) {
        withContext(Dispatchers.IO) {
            try {
                val existing = stickerDao.getStickerById(sticker.id)
                // The stored name replaces the incoming one before the write. Exceptions are
                // swallowed.
                sticker.name = existing.name
                stickerDao.updateSticker(sticker)
            } catch (_: Exception) {
            }
        }
    }

    suspend fun updateStickersDownloadState(
        stickers: List<StickerBean>, toBeInserted: Boolean = false,
    ) {
        withContext(Dispatchers.Default) {
            // When inserting, the list is written exactly as given. Otherwise each sticker first
            // takes its stored name, and any sticker whose lookup throws is dropped from the
            // write.
            if (toBeInserted) {
                stickerDao.insertCategories(stickers)
            } else {
                val updatedStickers = mutableListOf<StickerBean>()
                stickers.forEach { sticker ->
                    try {
                        sticker.name = stickerDao.getStickerById(sticker.id).name
                        updatedStickers.add(sticker)
                    } catch (_: Exception) {
                        // Stickers that can't be looked up are left out
                    }
                }
                // This still runs when every lookup failed, passing an empty list.
                stickerDao.insertCategories(updatedStickers)
            }
        }
    }

    suspend fun clearDownloadState() { stickerDao.clearDownloadState() }

    /**
     * Unlike the suspend methods, this runs the lookup on the caller's thread.
     */
    fun getStickerType(id: Int): StickerBean = stickerDao.getStickerById(id)

    // --- Flow methods ---
    fun getAllCategories(): Flow<List<StickerBean>> = localizedNames(stickerDao.observeFavorites())

    fun getAllStickers(): Flow<List<StickerBean>> = localizedNames(stickerDao.observeHistory())

    fun getAllDownloadedStickers(): Flow<List<StickerCategory>> {
        val localeFlow = currentLocale.languageTagFlow
        val categoriesFlow = stickerDao.observeDownloadedStickers().map { list -> list.map { it to it.title } }
        val namesFlow = stringsRepository.localizedStrings().map { strings ->
            strings.associateBy { it.characterUuid }
        }
        // Categories are keyed and overwritten by title rather than name, with the same
        // empty-string fallback.
        return combine(localeFlow, categoriesFlow, namesFlow) { locale, categories, namesMap ->
            categories.map { (category, key) ->
                category.title = namesMap[key]?.getStringForLanguage(locale) ?: ""
                category
            }
        }
    }

    fun getAllStickerType(category: String): Flow<List<StickerBean>> = localizedNames(stickerDao.observeStickersByCategory(category))

    fun getStickerForCategory(category: String, noSupportBundleType: String): Flow<List<StickerBean>> = localizedNames(stickerDao.observeStickersByCategoryAndState(category, noSupportBundleType))

    fun getStickers(noSupportBundleType: String): Flow<List<StickerBean>> = localizedNames(stickerDao.observeRecent(noSupportBundleType))

    fun getLocalizedNames(): Flow<List<StickerBean>> = localizedNames(stickerDao.observeAllStickers())

    fun getAllLocalizedCategories(): Flow<List<StickerBean>> = localizedNames(stickerDao.observeStickers())

    fun getLocalizedNamesTypes(noSupportBundleType: String): Flow<List<StickerBean>> = localizedNames(stickerDao.observeSearch(noSupportBundleType))

    fun getLocalizedNamesExcluding(noSupportBundleType: String): Flow<List<StickerBean>> = localizedNames(stickerDao.observeAllStickersExcluding(noSupportBundleType))

    fun getAllLocalizedCategoriesExcluding(noSupportBundleType: String): Flow<List<StickerBean>> = localizedNames(stickerDao.observeStickersExcluding(noSupportBundleType))

    /**
     * Gives each sticker of the list its name in the current language. A stored name holds a
     * characterUuid; it is taken when the list is read, because the name is then overwritten in
     * place with the localized text. A name with no matching string becomes an empty string. If
     * several strings share a characterUuid, associateBy keeps the last one. combine reruns this
     * whenever any of the three flows emits, reusing the latest list of each.
     */
    private fun localizedNames(stickers: Flow<List<StickerBean>>): Flow<List<StickerBean>> {
        val localeFlow = currentLocale.languageTagFlow
        val stickersFlow = stickers.map { list -> list.map { it to it.name } }
        val namesFlow = stringsRepository.localizedStrings().map { strings ->
            strings.associateBy { it.characterUuid }
        }
        return combine(localeFlow, stickersFlow, namesFlow) { locale, stickers, namesMap ->
            stickers.map { (sticker, key) ->
                sticker.name = namesMap[key]?.getStringForLanguage(locale) ?: ""
                sticker
            }
        }
    }

    // --- Suspend methods ---
    suspend fun saveAllBatch(createdCategories: List<StickerBean>) {
        // Only rows that already exist are changed.
        stickerDao.updateStickers(createdCategories)
    }

    suspend fun saveAll(createdCategories: List<StickerBean>) {
        stickerDao.insertStickers(createdCategories)
    }

    suspend fun deleteAll() {
        stickerDao.deleteAllStickers()
    }
}
