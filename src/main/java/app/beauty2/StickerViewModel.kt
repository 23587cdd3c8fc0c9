/*
 * Exposes sticker lists and categories to the UI as state flows, with titles and descriptions
 * translated into the user's language, and passes user actions (select, download, delete, update
 * category) to injected collaborators. Each list flow combines three sources: the stored language
 * (or the device locale when none is stored), the translation table keyed by characterUuid, and
 * the raw list. An emission from any of the three re-runs the translation on Dispatchers.Default.
 * Background effects live in a local list, and a copy of it is pushed into a separate state flow
 * after each change. Selection state is held here and passed to the selector on every change.
 */
package app.beauty2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sticker.source.StickerStringSource
import preferences.UserPreferences
import app.makeup.entity.LocalizedStrings
import app.makeup.entity.StringEntity
import sticker.AllStickerCategoriesUseCase
import app.makeup.sticker.DefaultEffectsProvider
import sticker.HotAndProMixStickersUseCase
import sticker.LatestStickersUseCase
import sticker.LocalStickersUseCase
import app.makeup.sticker.MakeupSdkBinder
import app.makeup.sticker.MakeupSdkHolder
import app.makeup.sticker.StickerBatchSaver
import sticker.StickerByBundleNameUseCase
import app.makeup.sticker.StickerCategorySaver
import app.makeup.sticker.StickerDownloader
import app.makeup.sticker.StickerSelector
import app.makeup.sticker.StickerSource
import app.makeup.sticker.StickerUpdater
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import makeup.sticker.model.DbSticker
import makeup.sticker.model.Sticker
import makeup.sticker.model.OutlineSticker
import makeup.sticker.model.StickerMapper
import java.util.Locale

class StickerViewModel(
    private val downloadUseCase: StickerDownloader,
    getHotAndProMixStickersUseCase: HotAndProMixStickersUseCase,
    getLocalStickersUseCase: LocalStickersUseCase,
    getLatestStickersUseCase: LatestStickersUseCase,
    getAllStickerCategoriesUseCase: AllStickerCategoriesUseCase,
    getBackgroundStickersUseCase: DefaultEffectsProvider,
    private val getStickerByBundleNameUseCase: StickerByBundleNameUseCase,
    private val updateStickerCategoryUseCase: StickerCategorySaver,
    private val updateStickerUseCase: StickerUpdater,
    private val getStickerListByCategory: StickerSource,
    private val deleteStickerUseCase: StickerBatchSaver,
    private val applyStickerUseCase: StickerSelector,
    private val isStickerTouchableUseCase: MakeupSdkHolder,
    private val setStickerTouchUseCase: MakeupSdkBinder,
    private val stringsRepository: StickerStringSource,
    private val userPreferences: UserPreferences
) : ViewModel() {

    /**
     * A category title holds a translation key, and each category is copied with the translated
     * text in its place, or an empty string when the key has no entry. Because sharing starts
     * eagerly, collection begins at construction, and the UI sees an empty list until all three
     * sources have emitted at least once.
     */
    val categories: StateFlow<List<StickerCategory>> =
        combine(
            languageFlow(userPreferences.languageFlow()),
            getAllStickerCategoriesUseCase.execute(),
            stringsFlow(stringsRepository.observeStickerStrings())
        ) { language, categories, translations ->
            categories.map { category ->
                category.copy(
                    title = localize(translations[category.title], language)
                )
            }
        }
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Follows the same pattern as categories, but here the sticker description is the field that
     * gets translated.
     */
    val localStickers: StateFlow<List<DbSticker>> =
        combine(
            languageFlow(userPreferences.languageFlow()),
            stringsFlow(stringsRepository.observeStickerStrings()),
            getLocalStickersUseCase.execute()
        ) { language, translations, list ->
            list.localize(translations, language)
        }
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Translates descriptions the same way for the latest-stickers source.
     */
    val latestStickers: StateFlow<List<DbSticker>> =
        combine(
            languageFlow(userPreferences.languageFlow()),
            stringsFlow(stringsRepository.observeStickerStrings()),
            getLatestStickersUseCase.execute()
        ) { language, translations, list ->
            list.localize(translations, language)
        }
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Translates descriptions the same way for the mixed hot and pro source.
     */
    val hotAndProStickers: StateFlow<List<DbSticker>> =
        combine(
            languageFlow(userPreferences.languageFlow()),
            stringsFlow(stringsRepository.observeStickerStrings()),
            getHotAndProMixStickersUseCase.execute()
        ) { language, translations, list ->
            list.localize(translations, language)
        }
            .flowOn(Dispatchers.Default)
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Backing list seeded with the default effects; only insertBackgroundSticker changes it after
     * construction.
     */
    private val _backgroundStickers = ArrayList<OutlineSticker>(getBackgroundStickersUseCase.createDefaultEffects())
    /**
     * The flow holds a copy, so later edits to the backing list never alter a value that
     * collectors already hold.
     */
    private val _backgroundStickersFlow = MutableStateFlow<ArrayList<OutlineSticker>>(ArrayList(_backgroundStickers))
    val backgroundStickers: StateFlow<ArrayList<OutlineSticker>> = _backgroundStickersFlow.asStateFlow()

    private val _selectedSticker = MutableStateFlow<Sticker?>(null)
    val selectedSticker: StateFlow<Sticker?> = _selectedSticker.asStateFlow()

    /**
     * Inserts at index 1, so element 0 stays first. For example, defaults [A, B] plus X give [A,
     * X, B]. The list must already hold at least one element, or add throws
     * IndexOutOfBoundsException.
     */
    fun insertBackgroundSticker(bean: OutlineSticker) {
        _backgroundStickers.add(1, bean)
        viewModelScope.launch {
            _backgroundStickersFlow.emit(ArrayList(_backgroundStickers))
        }
    }

    /**
     * Sets the observable selection first and then applies the sticker, so the UI state and the
     * applied sticker stay in step.
     */
    fun selectSticker(sticker: Sticker) {
        _selectedSticker.value = sticker
        applyStickerUseCase.applySticker(sticker)
    }

    fun deleteStickers(vararg stickers: DbSticker) {
        viewModelScope.launch {
            deleteStickerUseCase.saveStickers(stickers)
        }
    }

    /**
     * Records downloadState 1 in storage from a coroutine and returns the downloader's flow at
     * once. Because the storage update runs concurrently, its order relative to anything the
     * returned flow does is not fixed.
     */
    fun downloadSticker(context: Context, sticker: DbSticker): Flow<*> {
        viewModelScope.launch {
            StickerMapper.toDbSticker(sticker).apply { downloadState = 1 }.run { updateStickerUseCase.updateSticker(this) }
        }
        return downloadUseCase.downloadSticker(context, sticker)
    }

    suspend fun getStickerByBundleName(bundleName: String): DbSticker? {
        return getStickerByBundleNameUseCase.execute(bundleName);
    }

    /**
     * Builds a new flow on each call and does not pass it through stateIn, so every collector
     * starts its own upstream subscriptions.
     */
    fun getStickersByCategory(categoryName:String): Flow<List<DbSticker>>{
        return combine(
            languageFlow(userPreferences.languageFlow()),
            stringsFlow(stringsRepository.observeStickerStrings()),
            getStickerListByCategory.loadStickers(categoryName) as Flow<List<DbSticker>>
        ) { language, translations, list -> list.localize(translations, language) }
            .flowOn(Dispatchers.Default)
    }

    /**
     * Resets the selection and tells the selector to remove the applied sticker by passing null.
     */
    fun clearSelectedSticker(){
        _selectedSticker.value = null
        applyStickerUseCase.applySticker(null)
    }

    fun updateCategory(stickerCategory: StickerCategory) {
        viewModelScope.launch {
            updateStickerCategoryUseCase.saveCategory(stickerCategory)
        }
    }

    // Falls back to the device locale when no language is stored
    private fun languageFlow(languageFlow: Flow<String?>): Flow<String> {
        return languageFlow.map { it ?: defaultLanguageTag() }
    }

    /**
     * Indexes translations by characterUuid; when two entries share a key, associateBy keeps the
     * last one.
     */
    private fun stringsFlow(stringsFlow: Flow<List<StringEntity>>): Flow<Map<String, StringEntity>> {
        return stringsFlow.map { translations -> translations.associateBy { it.characterUuid } }
    }

    /**
     * Copies each sticker with only the description replaced by its translation. All other fields
     * are passed by position, so their order must match the copy parameters.
     */
    private fun List<DbSticker>.localize(
        translations: Map<String, StringEntity>,
        language: String
    ): List<DbSticker> {
        return map { sticker ->
            sticker.copy(
                sticker.stickerId, sticker.categoryName, sticker.bundleType, sticker.bundleName,
                sticker.localPath, sticker.iconFileName, sticker.iconPath,
                localize(translations[sticker.description], language), sticker.isPro,
                sticker.innerOrder, sticker.userCount, sticker.downloadState, sticker.isNewOrUpdate,
            )
        }
    }

    /**
     * A missing translation yields an empty string rather than null.
     */
    private fun localize(translation: StringEntity?, language: String): String {
        return translation?.let { LocalizedStrings.localize(it, language) }.orEmpty()
    }

    // Chinese keeps the country part, other languages use the language code only
    private fun defaultLanguageTag(): String {
        val locale = Locale.getDefault()
        // For example, a zh-TW locale gives "zh_TW", while en-US gives "en".
        return if (locale.language == "zh") "${locale.language}_${locale.country}" else locale.language
    }
}
