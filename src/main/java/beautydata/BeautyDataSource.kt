package beautydata

import app.makeup.data.BeautyDataRepositoryImpl
import app.makeup5.BaseMakeupItem
import beauty.EffectParams
import beauty.model.BeautyBean

/**
 * The skin ("beauty") and face-shape ("filter") items of the beauty panel, with their values kept
 * in the session's beauty parameters. reset* returns the items to their original values, restore*
 * to their default values.
 */
abstract class BeautyDataSource {
    private val repository = BeautyDataRepositoryImpl()

    /** The value an item starts at before anything is set or restored from disk. */
    protected abstract fun initialValue(item: BeautyBean): Double

    fun loadBeautyItems(params: EffectParams): List<BeautyBean> = items(repository.getSkinBeauty(), params)

    fun loadFilterItems(params: EffectParams): List<BeautyBean> = items(repository.getFaceBeauty(), params)

    fun resetBeautyItems(params: EffectParams) = setAll(loadBeautyItems(params), params) { it.modelAttributeData.standValue }

    fun resetFilterItems(params: EffectParams) = setAll(loadFilterItems(params), params) { it.modelAttributeData.standValue }

    fun restoreBeautyItems(params: EffectParams) = setAll(loadBeautyItems(params), params) { it.modelAttributeData.defaultValue }

    fun restoreFilterItems(params: EffectParams) = setAll(loadFilterItems(params), params) { it.modelAttributeData.defaultValue }

    fun setItemValue(params: EffectParams, key: String, value: Double) {
        params.setValue(key, value)
    }

    /** Copies the session's values into the listed items. */
    fun syncItems(items: List<BeautyBean>, params: EffectParams) {
        items.forEach { item -> params.getValue(item.key)?.let { item.currentValue = it } }
    }

    private fun items(source: List<BaseMakeupItem>, params: EffectParams): List<BeautyBean> = source.map {
        BeautyBean(it.key, it.textResId, it.iconResId, it.backgroundResId, it.intensity, it.modelAttributeData, false)
    }.onEach { item ->
        item.currentValue = params.getValue(item.key) ?: initialValue(item).also { params.setValue(item.key, it) }
    }

    private fun setAll(items: List<BeautyBean>, params: EffectParams, value: (BeautyBean) -> Double) {
        items.forEach { params.setValue(it.key, value(it)) }
    }
}
