package beauty.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import beauty.data.BeautyItemSource
import beauty.model.BgPropBean
import beauty.sticker.StickerBean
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

    abstract fun getItemFlow(categoryId: String): Flow<List<MakeupCustomBean>>
    abstract val categoryFlow: Flow<List<MakeupCustomBean>>
    abstract val previewFlow: Flow<List<MakeupCustomBean>>
    abstract val downloadFlow: Flow<MakeupCustomBean>
    abstract val progressFlow: Flow<Pair<MakeupCustomBean, Int>>
    abstract val filterFlow: Flow<Pair<MakeupCustomBean, Boolean>>
    abstract val loadingState: StateFlow<Pair<MakeupCustomBean, Boolean>?>
    abstract suspend fun fetchItemsByKey(key: String)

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
    open fun onParamsChanged(params: Map<String, Float>) {}
    abstract suspend fun fetchPreset(key: String)
    abstract suspend fun loadStickerList(categoryList: List<StickerCategory>)
    abstract suspend fun loadStickerCategory(categoryList: StickerCategory)
    abstract suspend fun applyMakeup(sticker: StickerBean)
    open suspend fun getDefaultIndex():Int{
        return 0
    }
}
