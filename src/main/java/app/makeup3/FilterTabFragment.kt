/*
 * Shows a horizontal strip of filter items, one section per category, joined into a single
 * ConcatAdapter, with one tab per category added in the same order. Scrolling the list selects the
 * tab whose section holds the first visible item. Selecting a tab smooth-scrolls to that section's
 * first item, and ignoreTabCallback keeps a scroll-driven tab change from scrolling back. Item
 * clicks update the shared view model and scroll to the item. Each filterListState emission goes
 * to SelectedItemsCollector, which fills the section adapters and marks the current filter.
 * onCreateView must run before onViewCreated, because viewBinding is lateinit.
 */
package app.makeup3

import hd.filter.camera.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.beauty2.BeautyViewModel
import app.databinding.FilterTabBinding
import app.makeup.adapter.FilterAdapter
import app.makeup.adapter.ItemSpacingDecoration
import app.makeup.adapter.MakeupEventHost
import app.makeup.adapter.SelectableListAdapter
import app.makeup5.FilterBean
import app.makeup5.FilterCategory
import com.fenvaro.camera.makeup.commonui.widget.CenterLayoutManager
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch

/**
 * 通用的滤镜选项卡Fragment基类
 *
 * 该抽象类为所有滤镜选项卡界面提供了基础实现，负责以下功能：
 * 1. 初始化和管理UI组件，如标签页和滚动列表
 * 2. 设置RecyclerView的适配器和布局
 * 3. 处理标签页切换与RecyclerView滚动的双向交互
 * 4. 监听滤镜状态变化并更新UI选中状态
 * 5. 处理滤镜项目的点击和选择事件
 */
abstract class FilterTabFragment : Fragment() {

    /**
     * Set just before the scroll listener calls selectTab, so onTabSelected skips its scroll once
     * and clears the flag. Without it, scrolling the list into a new section would make the tab
     * listener jump back to that section's first item.
     */
    private var ignoreTabCallback = false

    // 视图绑定引用，用于访问布局中的UI组件
    lateinit var viewBinding: FilterTabBinding

    // 分享ViewModel，与父Fragment共享数据
    internal val viewModel: BeautyViewModel by viewModels(ownerProducer = { requireParentFragment() })

    // 存储每个滤镜分类对应的适配器
    internal val sectionAdapters: MutableMap<FilterCategory, FilterAdapter> = mutableMapOf()

    // 滤镜项选择状态事件总线
    internal val selectionState = MakeupEventHost()

    /**
     * 列表项点击监听器实现
     *
     * 处理滤镜项的点击事件，包括：
     * - 选择项目时更新ViewModel中的滤镜状态
     * - 触发UI上该项目的选中效果
     */
    private val itemListener = object : SelectableListAdapter.OnItemClickListener<FilterBean> {

        /**
         * 项目选择处理逻辑
         *
         * @param item 被选择的项目
         * @param parentPosition 父项位置
         * @param position 该项在列表中的位置
         * @return 项目的选择状态（总是返回SELECTED）
         */
        override fun onItemSelect(
            item: FilterBean, parentPosition: Int, position: Int
        ): SelectableListAdapter.ItemState {
            // 更新ViewModel中的滤镜状态
            viewModel.updateFilter(item)
            // 选中UI上该项目
            selectItem(item, position)
            // The view model is updated before the scroll is posted, and this listener never
            // returns any state other than SELECTED.
            return SelectableListAdapter.ItemState.SELECTED
        }

        /**
         * 获取布局填充器
         *
         * @return 当前Fragment的布局填充器
         */
        override fun getInflater(): LayoutInflater = layoutInflater
    }

    /**
     * RecyclerView滚动监听器
     *
     * 监听RecyclerView的滚动事件，实现：
     * - 根据列表滚动位置自动更新对应的标签页选中状态
     * - 确保用户通过滚动或标签页切换操作时UI同步
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The first visible item decides the current section, so a tab becomes selected once
            // its section's first item reaches the leading edge.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            // 获取当前可见项的位置
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

            // 检查适配器是否是ConcatAdapter类型
            if (recyclerView.adapter is ConcatAdapter) {
                val concatAdapter = recyclerView.adapter as ConcatAdapter
                // 获取可见项对应的适配器和位置信息
                val adapterAndPosition = concatAdapter.getWrappedAdapterAndPosition(firstVisibleItemPosition)

                // 遍历所有子适配器，找到可见项对应的适配器索引
                for ((index, concatManager) in concatAdapter.adapters.withIndex()) {
                    // Adapter index equals tab index only because tabs and adapters are created in
                    // one pass over filterCategories. The map keeps insertion order, so a
                    // duplicate category would add a tab without adding an adapter.
                    if (adapterAndPosition.first == concatManager) {
                        // 如果对应的标签页未选中，则选中它
                        if (viewBinding.tabLayout.selectedTabPosition != index) {
                            val tab = viewBinding.tabLayout.getTabAt(index)
                            if (tab != null) {
                                // 忽略下一次标签页回调，避免循环触发
                                ignoreTabCallback = true
                                // The flag is only set when the tab exists and is not already
                                // selected, so the selectTab call here does fire onTabSelected,
                                // which clears the flag.
                                viewBinding.tabLayout.selectTab(tab, true)
                            }
                        }
                        break
                    }
                }
            }
        }
    }

    /**
     * 创建视图时的回调
     *
     * 初始化UI组件和适配器，设置事件监听器，建立数据与UI的绑定
     *
     * @param view 已创建的视图
     * @param savedInstanceState 保存的实例状态
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.apply {
            super.onViewCreated(view, savedInstanceState)

            // 获取项目尺寸配置
            val itemDim = resources.getDimensionPixelOffset(R.dimen.filter_item_size)
            // 创建居中布局管理器，确保选中项位于视图中心
            val layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                .apply { centerOffset = itemDim / 2 }
            // centerOffset is half of filter_item_size, for example 40 px for an 80 px item. The
            // tab listener below captures this same layoutManager to toggle useCenterScroller.
            recyclerView.layoutManager = layoutManager
            recyclerView.setHasFixedSize(true) // 优化性能：固定尺寸不变化

            // 配置项目装饰，包括间距、分隔线等
            val itemSpacing = resources.getDimensionPixelOffset(R.dimen.filter_item_spacing)
            val topSpacing = resources.getDimensionPixelOffset(R.dimen.filter_top_spacing)
            val separatorSize = resources.getDimension(R.dimen.filter_separator_size) // 分隔线尺寸
            val separatorOffset = resources.getDimension(R.dimen.filter_separator_offset) // 分隔线偏移量
            val separatorColor = ResourcesCompat.getColor(resources, R.color.filter_separator_color, null) // 分隔线颜色
            recyclerView.addItemDecoration(
                ItemSpacingDecoration(
                    itemSpacing,
                    itemSpacing * 3,
                    itemSpacing * 3,
                    topSpacing,
                    separatorColor,
                    separatorSize,
                    separatorOffset
                )
            )
            // Registered before the adapter is set; it only acts once the list actually scrolls.
            recyclerView.addOnScrollListener(scrollListener)

            // 为每个滤镜分类创建适配器和对应的标签页
            viewModel.filterCategories.forEach {
                // Each category adds one tab and one FilterAdapter in the same iteration. All
                // adapters share itemListener and the single selectionState host.
                tabLayout.newTab().run {
                    setText(it.nameResId)
                    tabLayout.addTab(this)
                }
                sectionAdapters[it] = FilterAdapter(itemListener, selectionState)
            }

            // 使用ConcatAdapter组合所有分类适配器
            val adapters = sectionAdapters.values.toList()
            recyclerView.adapter = ConcatAdapter(adapters)

            // 设置标签页选择监听器
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // 如果设置了忽略标志，则跳过回调处理
                    if (ignoreTabCallback) {
                        // Consumes the flag set by the scroll listener, so only that one
                        // programmatic selection is skipped.
                        ignoreTabCallback = false
                        return
                    }
                    // 获取适配器进行处理
                    recyclerView.adapter?.let { adapter ->
                        if (adapter is ConcatAdapter) {
                            // 计算目标项位置并滚动
                            var position = 0
                            // position sums the item counts of the sections before the chosen tab
                            // to get its global start. For example, with sections of 10 and 8
                            // items, tab 2 starts at 18.
                            for ((index, concatManager) in adapter.adapters.withIndex()) {
                                if (index == tab.position) {
                                    // useCenterScroller is cleared only for this one call and
                                    // restored right after. Other smoothScrollToPosition calls,
                                    // such as the one in scrollToItem, run with it set.
                                    layoutManager.useCenterScroller = false
                                    recyclerView.smoothScrollToPosition(position)
                                    layoutManager.useCenterScroller = true
                                    break
                                }
                                position += concatManager.itemCount
                            }
                        }
                    }
                }

                // Left empty, so reselecting the current tab does not scroll back to its section
                // start.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })

            // 启动协程收集滤镜状态变化
            viewLifecycleOwner.lifecycleScope.launch {
                // Uses the fragment's lifecycle with the default STARTED state: collection stops
                // below STARTED and restarts above it. The launch itself is scoped to the view,
                // and each new view gets a fresh SelectedItemsCollector.
                viewModel.filterListState.flowWithLifecycle(lifecycle)
                    .collect(SelectedItemsCollector(this@FilterTabFragment))
            }
        }
    }

    /**
     * @param savedInstanceState 保存的实例状态
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * 创建视图时的回调
     *
     * @param inflater 布局填充器
     * @param container 父容器
     * @param savedInstanceState 保存的实例状态
     * @return 返回Fragment的根视图
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        viewBinding = FilterTabBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * 选择指定位置的项目并更新UI
     *
     * @param item 要选择的项目对象
     * @param position 项目在列表中的位置
     * @param isSmoothScroll 是否使用平滑滚动效果
     */
    fun selectItem(item: FilterBean, position: Int, isSmoothScroll: Boolean = true) {
        // Posted so the scroll runs after pending work on the view's queue, such as layout
        // following a submitList. Clicks scroll smoothly, while the collector passes false to
        // jump.
        viewBinding.recyclerView.post { scrollToItem(isSmoothScroll, position) }
    }

    /**
     * 滚动RecyclerView到指定位置
     *
     * @param smoothScroll 是否使用平滑滚动效果
     * @param position 要滚动到的目标位置
     */
    private fun scrollToItem(smoothScroll: Boolean, position: Int) {
        if (smoothScroll.not()) {
            viewBinding.recyclerView.scrollToPosition(position) // 直接跳转
        } else {
            viewBinding.recyclerView.smoothScrollToPosition(position) // 平滑滚动
        }
    }
}
