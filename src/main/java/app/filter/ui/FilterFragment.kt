/*
 * Shows beauty filters as a horizontal list grouped by category, together with a tab row and an
 * intensity seek bar. One KeyedSelectionAdapter is built per category and all of them are joined
 * in a ConcatAdapter, so adapter index and tab position line up. Scrolling the list selects the
 * matching tab, and picking a tab scrolls the list; the suppressTabSelect flag stops these two
 * from feeding back into each other. Picking an item sends its intensity to the view model, stores
 * its name and intensity in currentFilterValue and resets the seek bar. Seek bar drags then read
 * that stored name. onCreateView must run before onViewCreated, which reselects the stored filter
 * 300 ms later and again on each StyleLayout event.
 */
package app.filter.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checksum.ColorIds
import app.checksum.DimenIds
import app.filters.FilterItemListener
import app.filters.FilterSelectionState
import app.filters.KeyedSelectionAdapter
import app.ui.binding.SeekBarPanelBinding
import app.makeup5.FilterBean
import app.makeup5.FilterCategory
import app.makeup5.ModelAttributeData
import com.faceunity.fu_ui.entity.FaceMakeupStore
import com.faceunity.fu_ui.view.PreviewScaffold
import beauty.viewmodel.ScaffoldViewModel
import beauty.viewmodel.MakeupViewModel
import com.faceunity.fu_ui.widget.CenterLayoutManager
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Subclasses supply the view model. Every list, tab and intensity change in this panel goes
 * through it.
 */
abstract class FilterFragment : Fragment() {

    /**
     * Read lazily by filterItems and tabItems, so it must be usable by the time onViewCreated
     * first touches them.
     */
    abstract val viewModel: MakeupViewModel

    /**
     * Assigned in onCreateView. Reading it before that throws, and it is not cleared when the view
     * is destroyed.
     */
    lateinit var viewBinding: SeekBarPanelBinding

    // Set when scrolling selects a tab, so the tab listener does not scroll back.
    private var suppressTabSelect = false
    /**
     * The flat list of every filter. Each category's range indexes into it, with both ends
     * inclusive. It is fetched once per fragment instance, not once per view.
     */
    val filterItems by lazy { viewModel.getCustomMakeupList() }
    val tabItems by lazy { viewModel.getMakeupList() }
    private val handler = Handler(Looper.getMainLooper())

    /**
     * A linked map keeps insertion order, so the adapters in the ConcatAdapter follow the order
     * the tabs were added in. The scroll and tab listeners rely on this when they match adapter
     * index to tab position.
     */
    private val adapterByTab = linkedMapOf<FilterCategory, KeyedSelectionAdapter>()
    /**
     * One instance is shared by every adapter made in onViewCreated, so a single selection spans
     * all categories.
     */
    private var selectionState = FilterSelectionState()
    /**
     * Holds the name and intensity of the filter last selected. The seek bar listener reads the
     * name from it, and the delayed runnable hands it to the view model.
     */
    private val currentFilterValue = FaceMakeupStore.FilterSettings()

    private val seekBarListener = object : DiscreteSeekBar.OnProgressChangeListener {
        override fun onStartTrackingTouch(seekBar: DiscreteSeekBar?) {}
        override fun onStopTrackingTouch(seekBar: DiscreteSeekBar?) {}
        override fun onProgressChanged(seekBar: DiscreteSeekBar?, progress: Int, fromUser: Boolean) {
            // Progress set from code is ignored, so only drags by the user reach the view model.
            if (!fromUser) return
            // Finds the range of the current filter by name with a linear scan. It yields null
            // when no item has that name.
            val range = filterItems.firstOrNull { it.filterName == currentFilterValue.getFilterName() }?.modelAttributeData
            // Maps progress 0–100 into the filter's range: with min 0.2, max 1.0 and progress 50,
            // the intensity is 0.2 + 0.5 × 0.8 = 0.6. Without a range it is progress / 100, e.g.
            // 0.5.
            val intensity = if (range == null) (progress / 100.0)
            else range.minRange + (progress / 100.0) * (range.maxRange - range.minRange)
            viewModel.setIntensityParam(
                currentFilterValue.getFilterName(),
                intensity
            )
            // Kept in step with the value just sent, so a later reselect restores the dragged
            // intensity.
            currentFilterValue.setFilterIntensity(intensity)
        }
    }

    private val itemListener = object : FilterItemListener.Callback<FilterBean> {
        override fun provideInflater(): LayoutInflater = layoutInflater
        override fun onSelectionChanged(oldPosition: Int, newPosition: Int) {
            super.onSelectionChanged(oldPosition, newPosition)
        }

        override fun onItemPicked(args: FilterBean) {
            super.onItemPicked(args)
        }

        override fun onItemSelected(
            item: FilterBean,
            adapterPosition: Int,
            layoutPosition: Int
        ): FilterItemListener.SelectionState {
            // Applies the item's stored intensity first, then updates the list position and the
            // seek bar.
            viewModel.setIntensityParam(item.filterName, item.intensity)
            // The layout position becomes the scroll target.
            updateFilterItemSelected(item, layoutPosition)
            return FilterItemListener.SelectionState.SELECTED
        }
    }

    // Keeps the selected tab in step with the first visible item.
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            // This is a position in the flat concatenated list, not within a single category.
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            if (recyclerView.adapter is ConcatAdapter) {
                val adapter = recyclerView.adapter as ConcatAdapter
                // Turns the flat position into its category adapter and the position inside that
                // adapter.
                val wrappedAdapterAndPosition =
                    adapter.getWrappedAdapterAndPosition(firstVisiblePosition)
                // The adapter index equals the tab index because both were created in the same
                // loop.
                adapter.adapters.forEachIndexed { index, itemAdapter ->
                    if (wrappedAdapterAndPosition.first == itemAdapter && viewBinding.tabLayout.selectedTabPosition != index) {
                        val tabAt = viewBinding.tabLayout.getTabAt(index)
                        if (tabAt != null) {
                            // Set before selectTab so the tab listener call it triggers returns
                            // early and clears the flag, instead of scrolling back to the start of
                            // the category.
                            suppressTabSelect = true
                            viewBinding.tabLayout.selectTab(tabAt, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands currentFilterValue to the view model, then reselects the list item whose name matches
     * it. If no name matches, indexOfFirst gives −1 and nothing is selected.
     */
    private val selectCurrentRunnable = Runnable {
        viewModel.setFilterAcceptor(currentFilterValue)
        val index =
            filterItems.indexOfFirst { it.filterName == currentFilterValue.getFilterName() }
        if (index in 0 until filterItems.size) {
            val item = filterItems[index]
            selectionState.select(item)
            // The flat index is used as the list position. It matches the adapter position when
            // the category ranges run one after another from index 0 with no gaps. The jump is
            // instant, with no smooth scroll.
            updateFilterItemSelected(item, index, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.filterSeekBar.setOnProgressChangeListener(seekBarListener)
        val gapDimension = resources.getDimensionPixelOffset(DimenIds.filterListOffset)
        val centerLayoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // The offset is half the gap, e.g. 40 px becomes 20 px.
        centerLayoutManager.offset = (
            gapDimension / 2
        )
        viewBinding.recyclerView.layoutManager = centerLayoutManager
        viewBinding.recyclerView.setHasFixedSize(true)

        val itemGap = resources.getDimensionPixelOffset(DimenIds.filterItemSpacing)
        // For example, an 8 px gap gives 24 px, used as both the inner and the last spacing.
        val itemSpan = 3 * itemGap
        val spacingDecoration = SpacingItemDecoration(
            firstSpacing = itemGap,
            innerSpacing = itemSpan,
            lastSpacing = itemSpan,
            edgeSpacing = resources.getDimensionPixelOffset(DimenIds.filterGroupSpacing),
            dividerColor = ResourcesCompat.getColor(
                resources,
                ColorIds.filterDivider,
                null
            ),
            dividerWidth = resources.getDimension(DimenIds.filterDividerWidth),
            dividerLength = resources.getDimension(DimenIds.filterDividerHeight)
        )
        viewBinding.recyclerView.addItemDecoration(spacingDecoration)
        viewBinding.recyclerView.addOnScrollListener(scrollListener)

        viewBinding.backButton.setOnTouchListener { v, event -> onViewTouch(v, event) }
        // A new state per view, so the adapters of a destroyed view do not stay registered in it.
        selectionState = FilterSelectionState()
        tabItems.forEach { category ->
            val adapter = KeyedSelectionAdapter(itemListener, selectionState)
            adapterByTab[category] = adapter
            // Range 0..4 becomes subList(0, 5), which is five items.
            val sublist =
                filterItems.subList(category.range.first, category.range.last + 1)
            adapter.submitList(sublist)
            val tabLayout = viewBinding.tabLayout
            val tab = tabLayout.newTab()
            tab.setText(category.nameResId)
            tabLayout.addTab(tab)
        }

        // The adapters are joined in tab order.
        viewBinding.recyclerView.adapter = ConcatAdapter(adapterByTab.values.toList())
        viewBinding.tabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Consumes the flag that the scroll listener set and skips the scroll once.
                    if (suppressTabSelect) {
                        suppressTabSelect = false
                        return
                    }
                    // Sums the item counts of the adapters before the chosen tab. With counts 5, 7
                    // and 4, tab 2 scrolls to position 12.
                    var position = 0
                    val adapter = viewBinding.recyclerView.adapter ?: return
                    val manager = centerLayoutManager
                    if (adapter !is ConcatAdapter) return
                    adapter.adapters.forEachIndexed { index, itemAdapter ->
                        if (index == tab.position) {
                            // Center snap is switched off only while the smooth scroll is started,
                            // and switched back on right after.
                            manager.useCenterSnap = false
                            viewBinding.recyclerView.smoothScrollToPosition(position)
                            manager.useCenterSnap = true
                        } else {
                            position += itemAdapter.itemCount
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            }
        )

        // The icon button's click triggers emitEventTime on the view model.
        viewBinding.iconImage.setOnClickListener(::onResetClick)

        // Runs on the main dispatcher and is cancelled when the view is destroyed. A StyleLayout
        // event reselects the current filter at once, without the 300 ms delay.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventStateFlow.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED).collect(object : FlowCollector<MakeupViewModel.Event> {
                override suspend fun emit(value: MakeupViewModel.Event) {
                    onViewModelEvent(value)
                }

                private fun onViewModelEvent(event: MakeupViewModel.Event) {
                    when (event) {
                        is MakeupViewModel.Event.StyleLayout -> selectCurrentRunnable.run()
                        else -> {}
                    }
                }
            })
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // If the view model is not a ScaffoldViewModel, this coroutine ends at once.
            if (viewModel is ScaffoldViewModel) {
                (viewModel as ScaffoldViewModel).scaffoldFlow.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
                    .collect(object : FlowCollector<PreviewScaffold?> {
                        override suspend fun emit(value: PreviewScaffold?) {
                            onScaffoldChanged(value)
                        }

                        private fun onScaffoldChanged(scaffold: PreviewScaffold?) {
                            // Null scaffolds are ignored, so the last layout stays.
                            if (scaffold != null) {
                                // A navigation bar height of zero or less leaves the placeholder
                                // at its current height.
                                if (scaffold.menuScaffold.navigationBarHeight > 0) {
                                    val layoutParams = viewBinding.filterNaviPaddingPlaceHolder.layoutParams
                                    layoutParams.height = scaffold.menuScaffold.navigationBarHeight
                                    viewBinding.filterNaviPaddingPlaceHolder.layoutParams = layoutParams
                                }
                                updateMenuTranslucency(
                                    scaffold.menuScaffold.isMenuContentTranslucent,
                                    scaffold.menuScaffold.isMenuTopTranslucent
                                )
                            }
                        }
                    })
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view lifecycle reaches CREATED again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.applyStateFlow.collect(object : FlowCollector<MakeupViewModel.ApplyState> {
                    override suspend fun emit(state: MakeupViewModel.ApplyState) {
                        // Apply states are collected but not handled here.
                    }
                })
            }
        }
        // Posted on the main looper 300 ms after view creation. onDestroyView removes it, so it
        // does not run against a destroyed view.
        handler.postDelayed(
            selectCurrentRunnable,
            300
        )
    }

    /**
     * While the back button is held, processing is off; it comes back on when the finger lifts or
     * the touch is cancelled. Returning true consumes every event, so the view's own click
     * handling never runs.
     */
    private fun onViewTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> viewModel.setProcessing(false)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> viewModel.setProcessing(true)
        }
        return true
    }

    /**
     * The click only asks the view model to emit its event.
     */
    private fun onResetClick(v: View) {
        viewModel.emitEventTime()
    }

    fun updateFilterItemSelected(item: FilterBean, position: Int, isSmoothScroll: Boolean = true) {
        // Posted so the scroll runs after any pending layout, while the fields below update at
        // once.
        viewBinding.recyclerView.post {
            scrollToFilter(isSmoothScroll, position)
        }
        currentFilterValue.setFilterName(item.filterName)
        currentFilterValue.setFilterIntensity(item.intensity)
        // The origin item hides the seek bar; every other item shows it.
        viewBinding.filterSeekBar.visibility =
            if (item.filterName != "origin") View.VISIBLE else View.GONE
        updateSeekBar(item.intensity, item.modelAttributeData)
    }

    private fun scrollToFilter(smooth: Boolean, position: Int) {
        if (!smooth) {
            viewBinding.recyclerView.scrollToPosition(position)
        } else {
            viewBinding.recyclerView.smoothScrollToPosition(position)
        }
    }

    /**
     * Progress is the position of currentValue in the min–max range, scaled to 0–100 and
     * truncated. With min 0, max 2 and value 0.5, progress is 25. The marker is the default
     * value's fraction of the range: default 1.0 gives 0.5. When max equals min, the division
     * gives NaN or infinity.
     */
    fun updateSeekBar(
        currentValue: Double,
        modelAttributeData: ModelAttributeData
    ) {
        val indicatorValue =
            (((modelAttributeData.defaultValue - modelAttributeData.minRange) / (modelAttributeData.maxRange - modelAttributeData.minRange)) * 1).toFloat()
        viewBinding.filterSeekBar.setProgress((((currentValue - modelAttributeData.minRange) / (modelAttributeData.maxRange - modelAttributeData.minRange)) * 100).toInt())
        viewBinding.filterSeekBar.setOutstandingPointPosition(indicatorValue)
    }

    /**
     * The top flag drives the bottom container and the seek bar. The content flag drives the
     * content, tab and tool containers. The activated state lets state-list drawables switch their
     * look.
     */
    fun updateMenuTranslucency(
        isMenuContentTranslucent: Boolean,
        isMenuTopTranslucent: Boolean
    ) {
        viewBinding.bottomContainer.isActivated = isMenuTopTranslucent
        viewBinding.filterSeekBar.isActivated = isMenuTopTranslucent
        viewBinding.contentContainer.isActivated = isMenuContentTranslucent
        viewBinding.tabLayout.isActivated = isMenuContentTranslucent
        viewBinding.toolContainer.isActivated = isMenuContentTranslucent
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = SeekBarPanelBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the delayed reselect from running after the view is gone.
        handler.removeCallbacks(selectCurrentRunnable)
    }

    // Spaces the items and draws a divider after the last item of each group.
    inner class SpacingItemDecoration(
        private val firstSpacing: Int,
        private val innerSpacing: Int,
        private val lastSpacing: Int,
        private val edgeSpacing: Int,
        private val dividerColor: Int,
        private val dividerWidth: Float,
        private val dividerLength: Float
    ) : RecyclerView.ItemDecoration() {

        /**
         * Reused on every draw so that drawing allocates nothing.
         */
        private val tempRect = Rect()
        private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = dividerColor
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = dividerWidth
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val itemPosition = parent.getChildAdapterPosition(view)
            // Centers the item vertically: a parent of 200 and an item of 120 give a top of 40. An
            // item not yet measured gets 0.
            val top = if (view.height > 0) (parent.height - view.height) / 2 else 0
            // First and last here refer to the whole list, not to a single category.
            val isFirst = itemPosition == 0
            val isLast = itemPosition == state.itemCount - 1

            var isInnerEnd = false
            var isInnerStart = false
            (parent.adapter as? ConcatAdapter)?.let {
                val (adapter, adapterPosition) = it.getWrappedAdapterAndPosition(itemPosition)
                // A group start is the first item of any category except the first category. A
                // group end is the last item of a category, unless it is also the last item of the
                // whole list.
                isInnerStart = itemPosition != 0 && adapterPosition == 0
                isInnerEnd = !isLast && adapterPosition == adapter.itemCount - 1
            }

            when {
                // The cases are checked in order, so the very first item wins over group start or
                // end. With an 8 px gap, the first item gets 32 px on the left and 8 px on the
                // right, and middle items get 8 px on each side, which leaves 16 px between them.
                isFirst -> {
                    if (isInnerEnd) {
                        // A category of one item is both first and a group end, so it also makes
                        // room on the right for the divider.
                        outRect.set(
                            firstSpacing + innerSpacing,
                            top,
                            edgeSpacing + dividerWidth.toInt(),
                            0
                        )
                    } else {
                        outRect.set(innerSpacing + firstSpacing, top, firstSpacing, 0)
                    }
                }

                isInnerStart -> {
                    if (isInnerEnd) {
                        outRect.set(
                            edgeSpacing,
                            top,
                            dividerWidth.toInt() + edgeSpacing,
                            0
                        )
                    } else {
                        outRect.set(edgeSpacing, top, firstSpacing, 0)
                    }
                }

                isInnerEnd -> {
                    // Leaves edge spacing plus the divider width on the right, where onDraw paints
                    // the divider.
                    outRect.set(firstSpacing, top, edgeSpacing + dividerWidth.toInt(), 0)
                }

                isLast -> {
                    // The last item of the whole list gets extra trailing space and no divider.
                    outRect.set(firstSpacing, top, firstSpacing + lastSpacing, 0)
                }

                else -> {
                    outRect.set(firstSpacing, top, firstSpacing, 0)
                }
            }
        }

        /**
         * Draws a divider only after visible items that end a category and are not last in the
         * whole list. The line sits half a stroke inside the decorated right edge, so a right edge
         * of 300 and a width of 2 put it at x = 299. It is centered vertically and is
         * dividerLength long.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView, s: RecyclerView.State) {
            super.onDraw(c, parent, s)
            val concatAdapter = parent.adapter ?: return
            val layoutManager = parent.layoutManager ?: return
            if (concatAdapter !is ConcatAdapter || layoutManager !is LinearLayoutManager) return
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            for (position in firstVisible..lastVisible) {
                val (adapter, adapterPosition) = concatAdapter.getWrappedAdapterAndPosition(position)
                if (position == s.itemCount - 1 || adapterPosition != adapter.itemCount - 1) {
                    continue
                }
                val child = layoutManager.findViewByPosition(position) ?: continue
                parent.getDecoratedBoundsWithMargins(child, tempRect)
                val dividerX = tempRect.right - dividerWidth / 2f
                c.drawLine(dividerX, tempRect.centerY() - dividerLength / 2f, dividerX, tempRect.centerY() + dividerLength / 2f, dividerPaint)
            }
        }
    }

    companion object
}
