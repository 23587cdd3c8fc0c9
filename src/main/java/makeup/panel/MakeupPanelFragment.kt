/*
 * Drives a horizontal makeup panel in which one RecyclerView lists the saved custom makeups first
 * and then one StyleAdapter per combination group, all joined in a ConcatAdapter, while a
 * TabLayout follows the scroll position and can jump the list to a group. Group and custom-makeup
 * data arrive through the view-model flows collected in setupObservers. Taps go through two item
 * callbacks that apply the effect, record the choice and scroll to the item. The seek bar then
 * edits the current combination's intensity or background parameter. Restoring the saved choice
 * runs only after both the first group data and the resume have happened, which resumePending and
 * selectionPending coordinate, and remote combinations are fetched through WorkManager.
 */
package makeup.panel

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import com.faceunity.fu_ui.widget.CenterLayoutManager
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar
import com.google.android.material.tabs.TabLayout
import app.ui.binding.TabbedSeekBarBinding
import app.makeup.model.MakeupCombination
import app.makeup.model.StyleItem
import app.json.model.DownloadState
import app.camera.settings.JobCleanup
import hd.filter.camera.R
import app.filters.FilterItemListener.SelectionState as ClickResult
import app.filters.FilterItemListener.Callback as FilterItemCallback
import app.filters.FilterSelectionState
import app.filters.CustomMakeupAdapter as MakeupAdapter
import app.filters.StyleAdapter
import app.makeup.rename.RenameMakeupFragment
import app.makeup2.MakeupCombDownloadKt
import androidx.work.WorkManager
import beauty.viewmodel.BaseUserPrefsViewModel
import beauty.viewmodel.EffectPanelViewModel
import beauty.viewmodel.MakeupViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * 美妆面板基类：负责组合分组标签、子项列表与强度调节等 UI 逻辑。
 *
 * 主要职责：
 * 1. 按分组维护 [StyleAdapter]，通过 ConcatAdapter 展示全部分组；
 * 2. 同步 TabLayout 与 RecyclerView 的滚动关系；
 * 3. 通过底部滑杆调节当前组合的参数。
 */
abstract class MakeupPanelFragment : Fragment() {

    companion object {}

    /**
     * Supplies the group lists (filterFlow, itemsFlow), the custom makeups (emptyListFlow) and the
     * custom selection index. The subclass provides it.
     */
    abstract val dataViewModel: EffectPanelViewModel

    /**
     * Receives the applied combination key, the custom makeups to apply and the processing flag.
     * Its selectedItemIdFlow and emptyListFlow decide what restoreSelection brings back.
     */
    abstract val selectionViewModel: BaseUserPrefsViewModel

    /**
     * Applies combinations and custom makeups. Its currentCombinationFlow is the combination that
     * the seek bar reads and edits; null means none is applied.
     */
    abstract val styleViewModel: MakeupViewModel

    /**
     * Assigned in onCreateView. The callbacks and listeners below all reach it, so they must only
     * run while the view exists, or this lateinit access throws.
     */
    lateinit var binding: TabbedSeekBarBinding

    /** 组合分组 Adapter，按分组 ID 缓存复用 */
    private val groupAdapters = mutableMapOf<String, StyleAdapter>()

    /** 组合项的选中状态 */
    private val selectionManager = FilterSelectionState()

    // 定义一个变量来存储下载任务的Job，以便随时可取消它
    private var downloadJob: Job? = null

    /**
     * Latest groups in tab order. onTabSelected reads isNewFlag by tab index, so the collector
     * refreshes this before onTabGroupsChanged rebuilds the tabs.
     */
    private val tabGroups = mutableListOf<MakeupCombination>()

    /**
     * Set by ConcatScrollListener just before it selects a tab, and consumed by onTabSelected so a
     * scroll-driven tab change does not scroll the list back again.
     */
    private var tabScrolling = false
    /**
     * Set when the resume came before any group data. The first group emission then consumes it
     * and restores the selection.
     */
    private var selectionPending = false
    /**
     * Set once group data has arrived, so a later resume restores at once. Whichever of the two
     * events comes second calls restoreSelection, and it does so once.
     */
    private var resumePending = false

    /**
     * Handles taps on combination items. The returned state tells the adapter whether the item
     * became selected, only needs redrawing, or nothing happened.
     */
    private val groupCallback = object : FilterItemCallback<StyleItem> {
        override fun onItemClick(item: StyleItem, position: Int, adapterPosition: Int): ClickResult {
            // Each tap puts the seek bar back into intensity mode. If background mode was checked,
            // the radio listener fires first for the combination that is still current.
            binding.modeGroup.check(R.id.modeIntensity)
            // The style button stays disabled for a blank key and for "origin".
            binding.styleButton.isEnabled = !item.key.isBlank() && item.key != "origin"
            binding.listView.smoothScrollToPosition(adapterPosition)// 立即响应滚动

            // Only items whose files are present (none, downloaded, local) are applied. Remote
            // items start a download, and every other state, such as one already downloading, is
            // ignored.
            return when (item.downloadState) {
                DownloadState.STATE_NONE, DownloadState.STATE_DOWNLOADED, DownloadState.STATE_LOCAL -> {// 应用组合效果
                    // The combination is applied as a new StyleItem built from the item. Custom
                    // makeups are forwarded only when the callback reports isHide and a non-null
                    // map.
                    styleViewModel.applyMakeupCombination(StyleItem(item)) { isHide, filterMap ->
                        if (isHide && filterMap != null) {
                            selectionViewModel.applyCustomMakeups(customMakeups = filterMap)
                        }
                    }
                    selectionViewModel.setCombination(item.key)// 通知 ViewModel 当前已应用的组合
                    // Sets the seek bar right away, without waiting for currentCombinationFlow to
                    // emit.
                    updateSeekBarFor(style = item)
                    ClickResult.SELECTED
                }
                DownloadState.STATE_REMOTE -> {// 下载组合效果
                    // Marked as downloading before the work is queued, so the UPDATE redraw shows
                    // progress. If the limit is hit, downloadMakeupGroupItem sets it back to
                    // remote.
                    item.downloadState = DownloadState.STATE_DOWNLOADING
                    downloadMakeupGroupItem(groupItem = item)
                    ClickResult.UPDATE
                }
                else -> ClickResult.NOTHING
            }
        }

        override fun getInflater(): LayoutInflater = this@MakeupPanelFragment.layoutInflater
    }

    /**
     * Handles taps on saved custom makeups, which are exclusive with combinations. A tap clears
     * the combination highlight and, if one is applied, the combination in both view models.
     */
    private val makeupCallback = object : FilterItemCallback<MakeupCustomBean> {
        override fun onItemClick(item: MakeupCustomBean, position: Int, adapterPosition: Int): ClickResult {
            selectionManager.clearSelection()// 选中自定义美妆时清除组合项的选中状态
            if (styleViewModel.currentCombinationFlow.value != null) {
                styleViewModel.clearCombination()
                selectionViewModel.setCombination(null)
            }
            binding.listView.smoothScrollToPosition(adapterPosition)// 立即响应滚动
            styleViewModel.applyCustomMakeup(item)
            dataViewModel.selectCustomMakeup(item)
            return ClickResult.SELECTED
        }

        override fun onItemLongClick(item: MakeupCustomBean) {
            // A long press opens the rename dialog as a child fragment, tagged with its class
            // name.
            RenameMakeupFragment(RenameMakeupFragment.Rename(item)).show(childFragmentManager, RenameMakeupFragment::class.java.simpleName)
        }

        override fun getInflater(): LayoutInflater = this@MakeupPanelFragment.layoutInflater
    }

    /**
     * Always the first adapter wrapped in the ConcatAdapter. Its itemCount is therefore the global
     * position of the first group's first item.
     */
    private val makeupAdapter = MakeupAdapter(makeupCallback)

    /** 滑杆进度监听，调节当前组合的参数 */
    private val seekBarListener = SeekBarListener()

    private val scrollListener = ConcatScrollListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TabbedSeekBarBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * setupTabs registers its listener before setupObservers adds any tab, so tabs created by
     * onTabGroupsChanged already reach onTabSelected. The ConcatAdapter itself is only set once
     * group data arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        setupRecyclerView()
        // Bridges combination selection to the custom list, so that a forced combination choice
        // removes the custom highlight.
        selectionManager.addListener(object : FilterSelectionState.StyleListener<StyleItem> {
            override fun onItemChanged(makeupGroup: StyleItem, forced: Boolean) {
                if (forced) { makeupAdapter.setSelectedPosition(RecyclerView.NO_POSITION); }// 某个组合被选中 → 清除自定义美妆的选中
            }
        })
        setupTabs()
        setupObservers()
        setupLifecycle()
    }

    private fun setupClickListeners() {
        binding.apply {
            modeGroup.setOnCheckedChangeListener { group, id -> onRadioChecked(group = group, checkedId = id) }
            backButton.setOnClickListener { view -> onActionClick(view = view) }
            seekBar.setOnProgressChangeListener(seekBarListener)
            // Pressing the panel switches processing off until the finger lifts or the gesture is
            // cancelled. The handler consumes every event.
            panelLayout.setOnTouchListener { view, event -> onPressTouch(view = view, event = event) }
            clearButton.setOnClickListener { onToggleClick(view = it) }
        }
    }

    private fun setupRecyclerView() {
        val spacing  = resources.getDimensionPixelOffset(R.dimen.item_spacing)
        val padding  = resources.getDimensionPixelOffset(R.dimen.group_spacing)
        // size becomes the divider's stroke width and width its vertical length; both are used by
        // GroupDecoration.
        val size = resources.getDimension(R.dimen.divider_width)
        val width = resources.getDimension(R.dimen.divider_height)
        val color = ResourcesCompat.getColor(resources, R.color.divider_color, null)
        binding.listView.apply {
            layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // The list's outer ends get three extra spacings. With a spacing of 8 px, the first
            // item's left inset is 8 + 24 = 32 px.
            addItemDecoration(GroupDecoration(space = spacing, start = spacing * 3, end = spacing * 3, padding = padding, color = color, size = size, width = width))
            addOnScrollListener(scrollListener)
        }
    }

    private fun setupTabs() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The first visit to a group with new content reports it once through
                // onParamsChanged, clears the flag and removes the badge.
                tabGroups.getOrNull(tab.position)?.takeIf { it.isNewFlag }?.let { group ->
                    selectionViewModel.onParamsChanged(group.name, group.mode)// 标记分组的新内容为已读
                    group.isNewFlag = false
                    tab.removeBadge()
                }
                if (tabScrolling) {// 由列表滚动触发的选中，不再反向滚动列表
                    tabScrolling = false
                    return
                }
                // Jumps only when the ConcatAdapter is in place; before group data arrives there
                // is nothing to scroll to.
                val adapter = binding.listView.adapter ?: return// 否则滚动 RecyclerView 到对应分组位置
                if (adapter !is ConcatAdapter) return
                val lm = binding.listView.layoutManager as CenterLayoutManager
                // The group's first global position is the sum of itemCount of all earlier wrapped
                // adapters. With groups of 5, 8 and 3 items, tab 2 scrolls to position 13. This
                // relies on the adapter order matching the tab order, past the custom makeups.
                var targetIndex = makeupAdapter.itemCount
                // drop(1) skips the custom makeups, so the index i lines up with the tab position.
                adapter.adapters.drop(1).forEachIndexed { i, item ->
                    if (i == tab.position) {
                        // useCenterSnap is switched off only around this jump, in which the
                        // group's first item is placed at offset 0, and is turned back on right
                        // after.
                        lm.useCenterSnap = false
                        lm.scrollToPositionWithOffset(targetIndex, 0)
                        lm.useCenterSnap = true
                        return
                    }
                    targetIndex += item.itemCount
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun setupObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // itemsFlow's value is discarded. It is combined only so that the groups are pushed
            // again whenever the items change, which lets download or selection changes refresh
            // the lists.
            combine(dataViewModel.filterFlow, dataViewModel.itemsFlow) { groups, _ -> groups }
                .flowWithLifecycle(lifecycle)
                .collect { groups ->
                    tabGroups.clear()
                    tabGroups.addAll(groups)
                    onTabGroupsChanged(groups = groups)
                    // Group data has now arrived. If the resume already happened and is waiting,
                    // the restore runs here instead of in setupLifecycle.
                    resumePending = true
                    if (selectionPending) {
                        selectionPending = false
                        restoreSelection()
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The saved custom makeups head the list, before the combination groups.
            dataViewModel.emptyListFlow.flowWithLifecycle(lifecycle).collect { makeups -> makeupAdapter.submitList(makeups) }
        }

        // A negative index means no custom makeup is selected, as onToggleClick and the
        // clear-button check assume.
        viewLifecycleOwner.lifecycleScope.launch {
            dataViewModel.selectedIndexState
                .flowWithLifecycle(lifecycle)
                .collect { index -> makeupAdapter.setSelectedPosition(index) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Null emissions are skipped, so clearing a combination leaves the seek bar showing
            // its last values.
            styleViewModel.currentCombinationFlow
                .flowWithLifecycle(lifecycle)
                .collect { it?.let { style -> updateSeekBarFor(style = style) } }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The clear button is enabled while either a combination is applied or a custom makeup
            // is selected.
            combine(styleViewModel.currentCombinationFlow, dataViewModel.selectedIndexState) { style, index -> style != null || index >= 0 }
                .flowWithLifecycle(lifecycle)
                .collect { enabled -> binding.clearButton.isEnabled = enabled }
        }
    }

    /**
     * withResumed runs its block once, on the first reach of RESUMED by the fragment lifecycle,
     * and the coroutine then ends. Without group data yet, it only flags the restore for the
     * collector.
     */
    private fun setupLifecycle() {
        viewLifecycleOwner.lifecycleScope.launch {
            lifecycle.withResumed {
                if (resumePending) {
                    restoreSelection()
                } else {
                    selectionPending = true
                }
            }
        }
    }

    /**
     * Restores the stored combination. Lookup and apply run on Dispatchers.Default; the scroll and
     * seek-bar update return to the main thread.
     */
    private fun restoreSelection() {
        binding.apply {
            val uiState = styleViewModel.applyStateFlow.value
            // With no stored combination id and an empty custom result, the "natural" combination
            // is restored and the saved choices' processing is switched off (the preview's compare
            // is styleViewModel's, so its effects stay on). With neither, nothing is restored.
            val pendingCombinationId = selectionViewModel.selectedItemIdFlow.value ?: if (selectionViewModel.emptyListFlow.value) {// 自定义结果是空，等同于原图
                    // Processing is switched off only in this empty-custom case, before "natural"
                    // is looked up.
                    selectionViewModel.setProcessing(processing = false)
                    "natural"
                } else  null
            pendingCombinationId?.let { combinationId ->
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    // pair.second is the item's index across all group items. With 4 custom
                    // makeups and pair.second = 7, the list scrolls to global position 11.
                    dataViewModel.fetchItemsByKey(combinationId)?.let { pair ->
                        val first = pair.first
                        styleViewModel.applyMakeupCombination(first)
                        selectionViewModel.setCombination(first.key)
                        val position = makeupAdapter.itemCount + pair.second
                        withContext(Dispatchers.Main) {
                            listView.smoothScrollToPosition(position)
                            updateSeekBarFor(style = first)
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues a download for a remote combination and mirrors every state the work flow reports
     * onto the item itself.
     */
    private fun downloadMakeupGroupItem(groupItem: StyleItem) {
        // Cleanup runs before the limit check, so finished jobs are dropped before the count is
        // compared.
        JobCleanup.runCleanup()
        if (JobCleanup.isOverLimit()) {
            // Returns the item to remote, so that a later tap can try again.
            groupItem.downloadState = DownloadState.STATE_REMOTE
            Toast.makeText(requireContext(), R.string.download_unavailable, Toast.LENGTH_SHORT).show()
            return
        }
        // Every download's flow is collected. downloadJob refers to the most recent collector.
        downloadJob = viewLifecycleOwner.lifecycleScope.launch {
            MakeupCombDownloadKt.enqueueMakeupComb(WorkManager.getInstance(requireContext()), groupItem.downloadUrl)
                .map { state ->
                    groupItem.downloadState = state
                    groupItem
                }
                .flowOn(Dispatchers.IO)
                .collect {
                    // All group adapters are redrawn, because the group that holds the item is not
                    // tracked.
                    groupAdapters.values.forEach { adapter -> adapter.notifyDataSetChanged() }
                }
        }
    }

    /**
     * The seek-bar group and the panel follow the top flag; the content layout follows the content
     * flag.
     */
    fun applyTransparency(isContentTransparent: Boolean, isTopTransparent: Boolean) {
        binding.styleSeekbarGroup.isActivated = isTopTransparent
        binding.panelLayout.isActivated = isTopTransparent
        binding.contentLayout.isActivated = isContentTransparent
    }

    /** 子项 RecyclerView 通用装饰器，绘制间距与分组分隔线 */
    private inner class GroupDecoration(
        private val space: Int,
        private val start: Int,
        private val end: Int,
        private val padding: Int,
        @ColorInt
        private val color: Int,
        private val size: Float,
        private val width: Float,
    ) : RecyclerView.ItemDecoration() {
        /**
         * One Rect reused for every divider drawn, filled by getDecoratedBoundsWithMargins.
         */
        private val itemPadding = Rect()
        private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = this@GroupDecoration.color
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = size
        }

        /**
         * Insets each item by space on both sides. The ends of the list get start and end, a
         * group's first item gets padding on the left, and the last item of a group leaves padding
         * plus the stroke width on the right for the divider.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val itemPosition = parent.getChildAdapterPosition(view)
            // Centres the item vertically. With a parent of 120 px and an item of 80 px, the top
            // inset is 20. Before the item has a measured height, it is 0.
            val verticalPadding = if (view.height > 0) (parent.height - view.height) / 2 else 0
            val isFirst = itemPosition == 0
            val isLast = itemPosition == state.itemCount - 1
            var isFirstInGroup = false
            var isLastInGroup = false
            if (parent.adapter is ConcatAdapter) {
                val pair = (parent.adapter as ConcatAdapter).getWrappedAdapterAndPosition(itemPosition)
                // Position 0 never counts as first in a group, because the list-start case covers
                // it.
                isFirstInGroup = itemPosition != 0 && pair.second == 0
                // The last item of the whole list never counts as last in a group, so no divider
                // room is left after it.
                isLastInGroup = !isLast && pair.second == pair.first.itemCount - 1
            }
            if (isFirst) {
                // The first item is also the end of its adapter, for example a single custom
                // makeup, so it gets the list-start inset on the left and the divider gap on the
                // right.
                if (isLastInGroup) {
                    outRect.set(space + start, verticalPadding, padding + size.toInt(), 0)
                } else {
                    outRect.set(start + space, verticalPadding, space, 0)
                }
            } else {
                if (isFirstInGroup) {
                    outRect.set(padding, verticalPadding, space, 0)
                } else if (isLastInGroup) {
                    // With a padding of 20 and a stroke of 2, the gap to the right is 22 px; the
                    // next group's first item then adds 20 more on its left.
                    outRect.set(space, verticalPadding, padding + size.toInt(), 0)
                } else if (isLast) {
                    outRect.set(space, verticalPadding, end + space, 0)
                } else {
                    outRect.set(space, verticalPadding, space, 0)
                }
            }
        }

        /**
         * Draws a short vertical divider after the last visible item of each wrapped adapter,
         * leaving out the list's final item, to match the gaps from getItemOffsets.
         */
        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(canvas, parent, state)
            val adapter = parent.adapter ?: return
            val manager = parent.layoutManager
            if (adapter !is ConcatAdapter || manager !is LinearLayoutManager) return
            val start = manager.findFirstVisibleItemPosition()
            val end = manager.findLastVisibleItemPosition()
            // 列表为空时没有可见项
            if (start == RecyclerView.NO_POSITION) return
            for (index in start..end) {
                val pair = adapter.getWrappedAdapterAndPosition(index)
                if (index != state.itemCount - 1 && pair.second == pair.first.itemCount - 1) {
                    val child = manager.findViewByPosition(index) ?: continue
                    parent.getDecoratedBoundsWithMargins(child, itemPadding)
                    // The line sits inside the item's right inset, half a stroke from the edge,
                    // centred vertically and width long.
                    canvas.drawLine(/* startX = */ itemPadding.right - size / 2f, /* startY = */ itemPadding.centerY() - width / 2f, /* stopX = */ itemPadding.right - size / 2f, /* stopY = */ itemPadding.centerY() + width / 2f, linePaint)
                }
                if (index == end) break
            }
        }
    }

    /**
     * Maps the 0–100 seek-bar value to 0.0–1.0 for the applied combination, according to the
     * checked mode.
     */
    private inner class SeekBarListener : DiscreteSeekBar.OnProgressChangeListener {

        override fun onStartTrackingTouch(bar: DiscreteSeekBar?) = Unit

        override fun onStopTrackingTouch(bar: DiscreteSeekBar?) = Unit

        override fun onProgressChanged(bar: DiscreteSeekBar?, value: Int, fromUser: Boolean) {
            // Only user moves are written back. Progress set from updateSeekBarFor reports
            // fromUser false and is ignored.
            if (!fromUser) return
            styleViewModel.currentCombinationFlow.value?.let { style ->
                    if (!style.needsDownload) {
                        when (binding.modeGroup.checkedRadioButtonId) {
                            // In background mode, 55 is sent as 0.55 for the combination's key.
                            // The item's defaultValue, which updateSeekBarFor shows for this mode,
                            // is not changed.
                            R.id.modeBackground -> styleViewModel.setIntensityParam(key = style.key, intensity = value / 100.0)
                            R.id.modeIntensity -> {
                                // In intensity mode, the value is also stored on the item, so
                                // reselecting it shows the last setting.
                                style.intensity = value / 100.0
                                styleViewModel.setIntensity(value = style.intensity)
                            }
                        }
                    }
                }
        }
    }

    /**
     * Selects the tab of the group that holds the first visible item, so that the tabs follow
     * manual scrolling.
     */
    private inner class ConcatScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val manager = recyclerView.layoutManager as LinearLayoutManager
            val position = manager.findFirstVisibleItemPosition()
            if (recyclerView.adapter !is ConcatAdapter) return
            val adapter = recyclerView.adapter as ConcatAdapter
            val pair = adapter.getWrappedAdapterAndPosition(position)
            // drop(1) makes index a tab index. While the first visible item is a custom makeup, no
            // adapter matches and the tab stays as it is.
            adapter.adapters.drop(1).forEachIndexed { index, item ->
                if (pair.first == item && binding.tabLayout.selectedTabPosition != index) {
                    val tab = binding.tabLayout.getTabAt(index)
                    if (tab != null) {
                        // Flagged before the tab is selected, because onTabSelected runs inside
                        // selectTab.
                        tabScrolling = true
                        binding.tabLayout.selectTab(tab, true)
                    }
                }
            }
        }
    }

    /**
     * Switching modes reloads the seek bar with the value that belongs to the new mode.
     */
    private fun onRadioChecked(group: RadioGroup, checkedId: Int) {
        styleViewModel.currentCombinationFlow.value?.let { style -> updateSeekBarFor(style = style) }
    }

    private fun onActionClick(view: View) {
        styleViewModel.emitEventTime()
    }

    // 按下时关闭效果，抬起或取消时恢复
    private fun onPressTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> styleViewModel.setProcessing(false)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> styleViewModel.setProcessing(true)
        }
        return true
    }

    /**
     * With a custom makeup selected, only that makeup is reset and deselected. Otherwise the
     * combination is cleared in both view models and the custom makeups are cleared in a
     * coroutine.
     */
    private fun onToggleClick(view: View) {
        if (dataViewModel.selectedIndexState.value >= 0) {// 当前选中的是自定义美妆
            styleViewModel.resetMakeup()
            dataViewModel.clearSelection()
        } else {
            styleViewModel.clearCombination()
            selectionViewModel.setCombination(null)
            viewLifecycleOwner.lifecycleScope.launch { dataViewModel.clearCustomMakeups() }
        }
    }

    /**
     * 更新滑杆中央点位置与当前数值，
     * 若该项不可调节则隐藏滑杆区域。
     */
    private fun updateSeekBarFor(style: StyleItem) {
        // Items that still need downloading keep their old progress; only the visibility below
        // changes.
        style.takeIf { !it.needsDownload }?.let { combination ->
                binding.apply {
                    // The marked point is always at 100.
                    seekBar.setOutstandingPointPosition(100f)
                    // This is the reverse of the listener mapping: intensity 0.29 becomes 29, rounded; the default value is truncated.
                    when (modeGroup.checkedRadioButtonId) { R.id.modeBackground ->  seekBar.setProgress((combination.defaultValue * 100).toInt())
                        R.id.modeIntensity -> seekBar.setProgress((combination.intensity * 100).roundToInt())
                    }
                }
            }
        // Hidden with INVISIBLE rather than GONE, so the panel keeps its height.
        binding.styleSeekbarGroup.visibility = if (style.needsDownload) View.INVISIBLE else View.VISIBLE
    }

    /**
     * 同步分组数据到 UI：
     * - 首次或组数量变化：重新创建 StyleAdapter 与 TabLayout；
     * - 后续更新：通过 diff 局部刷新对应分组。
     */
    private fun onTabGroupsChanged(groups: List<MakeupCombination>) {
        binding.apply {
            // The tabs and adapters are rebuilt only on the first data or when the number of
            // groups changes. A change of names with the same count goes through the update
            // branch.
            val needsReset = groupAdapters.isEmpty() || groups.size != groupAdapters.size
            if (needsReset) {
                tabLayout.removeAllTabs()
                groupAdapters.clear()
                groups.forEach { group ->
                    val adapter = StyleAdapter(groupCallback, selectionManager)
                    groupAdapters[group.name] = adapter
                    // Only StyleItem entries of a group are shown; anything else is dropped.
                    adapter.submitList(group.combinations.filterIsInstance<StyleItem>())
                    tabLayout.addTab(tabLayout.newTab().apply {
                            text = group.name
                            // A badge is added only for groups flagged as new. onTabSelected
                            // removes it again.
                            if (group.isNewFlag) {
                                val badgeSize = resources.getDimensionPixelSize(R.dimen.badge_size)
                                val badge = orCreateBadge
                                badge.backgroundColor = Color.RED
                                badge.horizontalOffset = badgeSize / 2
                                badge.verticalOffset = badgeSize / 4
                            }
                        })
                }
                // groupAdapters is a mutableMapOf, which keeps insertion order, so the wrapped
                // adapters after the custom makeups follow the tab order. Tab index and adapter index
                // (past the custom makeups) stay interchangeable
                // as long as groupIds are unique. A duplicate id would leave one adapter but two
                // tabs.
                listView.adapter = ConcatAdapter(listOf<RecyclerView.Adapter<out RecyclerView.ViewHolder>>(makeupAdapter) + groupAdapters.values)
            } else {
                // Groups are matched by name. A name missing from the map is skipped, so its data
                // is not shown until a rebuild.
                groups.forEach { group -> groupAdapters[group.name]?.submitList(group.combinations.filterIsInstance<StyleItem>()) }
            }
        }
    }

}
