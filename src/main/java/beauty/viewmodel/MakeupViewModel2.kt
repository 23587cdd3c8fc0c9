/*
 * Backs a makeup and sticker panel by turning repository and settings flows into state for the
 * panel, and by forwarding user actions to the repositories. Sticker flows are read on the IO
 * dispatcher, and two of them are mixed into one list whose order is kept across emissions in
 * pendingBeans. Makeup classes are rebuilt whenever the stored user parameters or the selected
 * custom makeup change, and the saved choices are applied to them. Parameter requests go through
 * requestChannel and are matched against recent custom makeups to derive the selected index.
 * Selecting and clearing always update selectedBean before emitting the new parameters.
 */
package beauty.viewmodel

import androidx.lifecycle.viewModelScope
import app.camera.settings.CameraSettingsStore
import app.camera.settings.StickerRepository
import app.makeup.model.MakeupClassBean
import app.makeup.model.MakeupCombination
import app.makeup.model.StyleItem
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import makeup.data.MakeupDataSource

class MakeupViewModel2(
    private val makeupDataRepository: MakeupDataSource,
    private val repository: StickerRepository,
    private val userPreferences: CameraSettingsStore
) : EffectPanelViewModel() {
    /**
     * Has no replay, so selectedIndexState only sees parameters emitted after its eager collection
     * has started.
     */
    private val requestChannel = MutableSharedFlow<Map<String, MakeupParams>>()

    private val allNamesFlow: Flow<List<StickerBean>> = repository.getLocalizedNames().flowOn(Dispatchers.IO)
    private val categoryNamesFlow: Flow<List<StickerBean>> = repository.getAllLocalizedCategories().flowOn(Dispatchers.IO)
    private val allStickersFlow: Flow<List<StickerBean>> = repository.getAllStickers().flowOn(Dispatchers.IO)
    private val allCategoriesFlow: Flow<List<StickerBean>> =
        repository.getAllCategories().flowOn(Dispatchers.IO)
    private val defaultsFlow: Flow<List<StickerBean>> =
        repository.getLocalizedNamesExcluding("").flowOn(Dispatchers.IO)

    //存放上次混合后的数据集合，非空时按其顺序返回，不再重新洗牌。
    private val pendingBeans: MutableList<StickerBean> = arrayListOf()

    /**
     * 1、首次返回两个列表（各取最多10个）随机混合后的贴纸列表
     * 2、之后按上次的顺序返回仍存在的贴纸
     */
    private val combinedOptions = combine(stickerFlow, categoryFlow2) { s, c ->
        val mutableList = mutableListOf<StickerBean>()
        // If either source is empty, the result is empty and pendingBeans is cleared below, so the
        // next non-empty pair is mixed again from scratch.
        if (s.isNotEmpty() && c.isNotEmpty()) {
            // First mix, for example with 15 stickers of which 3 are pro: 12 remain and the first
            // 10 are taken, all 7 of a 7-item second list are added, and the 17 are shuffled
            // together.
            if (pendingBeans.isEmpty()) {
                val valueS = s.filterNot { it.isPro }
                mutableList.addAll(if (valueS.size > 10) valueS.subList(0, 10) else valueS)
                // Only the second list is shuffled before it is cut, and pro items are not
                // filtered from it.
                mutableList.addAll(if (c.size > 10) c.shuffled().subList(0, 10) else c)
                // The later branch keeps the last stored order, drops ids that are gone and adds
                // no new ids. On a duplicate id, the entry from c wins in associateBy.
                mutableList.shuffle()
            } else {
                (s + c).associateBy { it.stickerId }.let { resultMap ->
                    pendingBeans.forEach { bean ->
                        resultMap[bean.stickerId]?.let { mutableList.add(it) }
                    }
                }

            }
        }
        // Kept outside the emptiness check, so an empty emission also resets the stored order.
        pendingBeans.clear()
        pendingBeans.addAll(mutableList)
        mutableList
    }.flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    override val loadingState: StateFlow<List<StickerBean>>
        get() = combinedOptions

    override val previewFlow: Flow<List<StickerBean>>
        get() = allStickersFlow

    override val downloadFlow: Flow<List<StickerBean>>
        get() = allNamesFlow

    override val categoryFlow: Flow<List<StickerBean>>
        get() = categoryNamesFlow

    override val filterFlow: Flow<List<MakeupCombination>>
        get() = makeupStates

    val stickerFlow: Flow<List<StickerBean>>
        get() = allCategoriesFlow

    val categoryFlow2: Flow<List<StickerBean>>
        get() = defaultsFlow


    override val stickerCategoryFlow: Flow<List<StickerCategory>>
        get() = repository.getAllDownloadedStickers()

    override fun getItemFlow(category: String): Flow<List<StickerBean>> =
        repository.getAllStickerType(category)

    override suspend fun applyMakeup(stickerBean: StickerBean) =
        repository.updateStickerCount(stickerBean)

    override suspend fun loadStickerCategory(stickerCategory: StickerCategory) =
        repository.updateCategoryTitle(stickerCategory)

    override suspend fun loadStickerList(list: List<StickerBean>) =
        repository.updateStickersDownloadState(list)

    private val selectedBean = MutableStateFlow<MakeupCustomBean?>(null)

    /**
     * Gives the position of the first recent custom makeup whose params equal the latest requested
     * params. It stays -1 until both flows have emitted, or when nothing matches.
     */
    override val selectedIndexState: StateFlow<Int> =
        combine(emptyListFlow, requestChannel) { data, value ->
            data.indexOfFirst { it.params == value }
        }
            .flowOn(Dispatchers.Default)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = -1
            )

    /**
     * 应用用户参数
     */
    private fun applyUserPreferences(
        userParams: Map<String, MakeupParams>,
        params: List<MakeupClassBean>
    ) {
        // An empty map leaves the class beans exactly as the repository delivered them.
        if (userParams.isEmpty()) return
        // 找到对应的 bean
        // 根据用户保存的选项应用 Bean
        params.forEach { clazz ->
            userParams[clazz.key]?.let { store ->
                clazz.beans.find { it.key == store["KEY_MAKEUP_OPTION"]?.first }?.let { bean ->
                    clazz.bean = bean
                    // Only Float or Double intensities are applied, with Float widened to Double.
                    // Any other value type leaves the intensity unchanged.
                    when (val p = store["KEY_MAKEUP_OPTION"]?.second?.get(bean.intensityKey)) {
                        is Float -> bean.intensity = p.toDouble()
                        is Double -> bean.intensity = p
                    }
                    // A sub-option is looked up on the chosen bean first. The class's own options
                    // are used only when the bean has none.
                    if (bean.hasOptions()) {
                        bean.options.find { it.key == store["KEY_MAKEUP_SUB_OPTION"]?.first }
                            ?.let { sub ->
                                bean.setSelectedOption(sub)
                            }
                    } else if (clazz.hasOptions()) {
                        clazz.options.find { it.key == store["KEY_MAKEUP_SUB_OPTION"]?.first }
                            ?.let { sub ->
                                clazz.setSelectedOption(sub)
                            }
                    }
                }
            }
        }
    }

    // 用户参数或选中妆容的参数变化时，重新收集妆容分类并应用参数
    override val progressFlow: Flow<List<MakeupClassBean>>
        get() = merge(
            flow {
                // Each user-parameter value starts a new collection of the custom makeups.
                // Preference changes and selected-bean params feed the same path.
                merge(
                    userPreferences.makeupParamsFlow,
                    selectedBean.filterNotNull().map { it.params }
                ).collect { userParams ->
                    makeupDataRepository.observeCustomMakeups().collect { beans ->
                        applyUserPreferences(userParams, beans)
                        // The beans are changed in place by applyUserPreferences before they are
                        // emitted. The class list from observeMakeupClasses is merged in
                        // unchanged.
                        emit(beans)
                    }
                }
            },
            makeupDataRepository.observeMakeupClasses()
        ).flowOn(Dispatchers.Default)

    /**
     * 根据key查找一个item及其下标
     */
    override suspend fun fetchItemsByKey(key: String): Pair<StyleItem, Int>? {
        // Takes only the first emission of the combinations and returns null when no StyleItem has
        // this key.
        return makeupStates.map { infoList ->
            var i = 0
            var value: StyleItem? = null
            for (makeup in infoList) {
                makeup.combinations.filterIsInstance<StyleItem>().forEachIndexed { index, style ->
                    if (style.key == key) {
                        // With groups of 3 and 4 items, all of them StyleItems, and the key at
                        // index 1 of the second group: i = 3 + 1 = 4.
                        i += index
                        value = style
                    }
                }
                // Once a match exists, the sizes of later groups are no longer added to i.
                if (value != null) {
                    continue
                } else {
                    i += makeup.combinations.size
                }
            }
            value?.let { Pair(it, i) }
        }.first()
    }

    override fun onItemSaved(item: MakeupCustomBean) {
        // Repository writes run on the IO dispatcher within viewModelScope and are cancelled with
        // the view model.
        viewModelScope.launch(Dispatchers.IO) {
            makeupDataRepository.addCustomMakeup(item)
        }
    }

    override fun onItemApplied(item: MakeupCustomBean) {
        viewModelScope.launch(Dispatchers.IO) {
            makeupDataRepository.updateCustomMakeup(item)
        }
    }

    override fun onParamsChanged(params: Map<String, MakeupParams>) {
        viewModelScope.launch {
            requestChannel.emit(params)
        }
    }

    override fun onItemChanged(item: MakeupCustomBean) {
        selectedBean.update { item }
    }

    override fun onItemRemoved(item: MakeupCustomBean) {
        viewModelScope.launch(Dispatchers.IO) {
            makeupDataRepository.deleteCustomMakeup(item)
        }
    }

    /**
     * The selected bean is updated first, so progressFlow reapplies its params while
     * selectedIndexState receives the same params.
     */
    override fun selectCustomMakeup(item: MakeupCustomBean) {
        onItemChanged(item)
        onParamsChanged(item.params)
    }

    /**
     * Emits an empty map, which leaves selectedIndexState at -1 unless a recent makeup has empty
     * params.
     */
    override fun clearSelection() {
        selectedBean.update { null }
        onParamsChanged(emptyMap())
    }

    /**
     * Suspends until the repository fetch returns, after the selection has been cleared.
     */
    override suspend fun clearCustomMakeups() {
        clearSelection()
        makeupDataRepository.fetchAllMakeups()
    }

    override suspend fun fetchPreset(fileName: String) =
        makeupDataRepository.getMakeupById(fileName)

    override fun refresh() {
        // Only one reset happens per call: first the selection, then the stored parameters, and
        // only a fetch when both are already empty.
        if (selectedBean.value != null) {
            selectedBean.update { null }
            viewModelScope.launch {
                makeupDataRepository.fetchAllMakeups()
            }
        } else if (userPreferences.makeupParamsFlow.value.isNotEmpty()) {
            // Clearing the stored parameters makes progressFlow collect again with an empty map,
            // so no saved choices are applied.
            userPreferences.setMakeupParams(emptyMap())
        } else {
            viewModelScope.launch {
                makeupDataRepository.fetchAllMakeups()
            }
        }
    }

    /**
     * Delegates to fetchCustomMakeups on the data source.
     */
    suspend fun fetchAllMakeups() = makeupDataRepository.fetchCustomMakeups()

    override val emptyListFlow: Flow<List<MakeupCustomBean>>
        get() = makeupDataRepository.observeRecent()

    /**
     * Compares each item's mode with the int setting stored under its name. Only items whose mode
     * is higher get flagged, and the flag is never cleared here.
     */
    private val makeupStates =
        makeupDataRepository.observeMakeupCombinations().onEach {
            it.forEach { item ->
                if (item.mode > userPreferences.getIntSetting(item.name)) {
                    item.isNewFlag = true
                }
            }
        }
}
