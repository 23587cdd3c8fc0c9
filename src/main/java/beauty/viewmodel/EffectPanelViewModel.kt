package beauty.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import beautydata.BeautyItemSource
import beauty.model.BgPropBean
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean
import app.makeup.model.MakeupClassBean
import app.makeup.model.MakeupCombination
import app.makeup.model.StyleItem
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

abstract class EffectPanelViewModel : ViewModel() {
    /**
     * Loaded once at construction; this is the working list, and the state only ever holds copies
     * of it.
     */
    private val items: MutableList<BgPropBean> = mutableListOf<BgPropBean>().apply {
        addAll(BeautyItemSource().loadItems())
    }

    /**
     * Starts from a copy so later edits to items never show through the published list.
     */
    private val _itemsState: MutableStateFlow<MutableList<BgPropBean>> =
        MutableStateFlow(items.toMutableList())


    val itemsFlow = _itemsState.asStateFlow()
    /**
     * Stays -1 unless a subclass overrides it.
     */
    open val selectedIndexState: StateFlow<Int> = MutableStateFlow(-1)
    open val emptyListFlow: Flow<List<MakeupCustomBean>>
        get() = flow {
            val empty: List<MakeupCustomBean> = emptyList()
            emit(empty)
        }

    /** The sticker categories, in their order (the sticker panel's tabs); none where a panel has no stickers. */
    open val stickerCategoryFlow: Flow<List<StickerCategory>> = kotlinx.coroutines.flow.emptyFlow()
    abstract fun getItemFlow(categoryId: String): Flow<List<StickerBean>>
    abstract val categoryFlow: Flow<List<StickerBean>>
    abstract val previewFlow: Flow<List<StickerBean>>
    abstract val downloadFlow: Flow<List<StickerBean>>
    abstract val progressFlow: Flow<List<MakeupClassBean>>
    abstract val filterFlow: Flow<List<MakeupCombination>>
    abstract val loadingState: StateFlow<List<StickerBean>>
    abstract suspend fun fetchItemsByKey(key: String): Pair<StyleItem, Int>?

    abstract fun refresh()

    // Inserts after the first entry and publishes a copy of the list
    fun addItem(bean: BgPropBean) {
        // Index 1 needs at least one loaded item; on an empty list this throws
        // IndexOutOfBoundsException.
        items.add(1, bean)
        viewModelScope.launch {
            // The copy has one more entry than the published list, so the StateFlow sees a changed
            // value and emits it.
            _itemsState.emit(items.toMutableList())
        }
    }

    open fun onItemSaved(item: MakeupCustomBean) {}
    open fun onItemApplied(item: MakeupCustomBean) {}
    open fun onItemRemoved(item: MakeupCustomBean) {}
    open fun onItemChanged(item: MakeupCustomBean) {}
    open fun onParamsChanged(params: Map<String, MakeupParams>) {}
    abstract suspend fun fetchPreset(key: String): String?
    abstract suspend fun loadStickerList(categoryList: List<StickerBean>)
    abstract suspend fun loadStickerCategory(categoryList: StickerCategory)
    abstract suspend fun applyMakeup(sticker: StickerBean)
    /** Shows the custom makeup as the chosen one (its params drive the makeup tab and the highlight). */
    abstract fun selectCustomMakeup(item: MakeupCustomBean)
    /** No custom makeup is chosen any more. */
    abstract fun clearSelection()
    /** Reloads the makeup classes with no custom choice in them. */
    abstract suspend fun clearCustomMakeups()
    open suspend fun getDefaultIndex():Int{
        return 0
    }
}
