/*
 * Splits each emitted filter list into the fragment's section adapters, then re-marks the current
 * filter. Each category gets value.subList(range.start, range.endInclusive + 1), so a range of
 * 5..9 gives items 5 through 9. The current filter is found by filterName, and the list jumps to
 * it without animation. Nothing is selected while filterStateFlow holds null.
 */
package app.makeup3

import app.makeup5.FilterBean
import kotlinx.coroutines.flow.FlowCollector

/**
 * 滤镜项收集器
 *
 * 该类用于处理和收集滤镜数据流，负责将更新后的滤镜列表分发到各个适配器中
 * 并处理选中状态的更新与UI的同步
 *
 * @param fragment 持有该收集器的FilterTabFragment引用，用于访问UI组件
 */
class SelectedItemsCollector(
    private val fragment: FilterTabFragment
) : FlowCollector<List<FilterBean>> {

    /**
     * 处理接收到的滤镜数据变化
     *
     * 1. 根据滤镜分组将数据分发到对应的适配器
     * 2. 处理选中状态的更新
     * 3. 在UI中滚动到当前选中的项
     *
     * @param value 当前滤镜状态列表
     */
    override suspend fun emit(value: List<FilterBean>) {
        // 将滤镜项目分类并提交到对应的适配器中
        fragment.viewModel.filterCategories.forEach { category ->
            fragment.sectionAdapters[category]?.submitList(value.subList(category.range.start, category.range.endInclusive + 1))
        }

        // 获取当前选中的滤镜项
        fragment.viewModel.filterStateFlow.value?.let { currentFilter ->
            // 在列表中定位当前选中的滤镜
            val position = value.indexOfFirst { it.filterName == currentFilter.filterName }
            // 选中该项并滚动到对应位置
            fragment.selectItem(currentFilter, position, false)
            // Runs right away on the collecting coroutine, so the selection is published before
            // the scroll posted by selectItem runs.
            fragment.selectionState.select(currentFilter)
        }
    }

}
