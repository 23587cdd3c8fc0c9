/*
 * Shows a horizontal strip of makeup looks grouped by category, with one tab per category kept in
 * step with the scroll position in both directions. Category lists from the parent fragment's
 * BeautyViewModel become one MakeupItemAdapter each. These are joined in a ConcatAdapter whose
 * adapter order matches tab order, so a tab index and a nested-adapter index are used
 * interchangeably. Tapping a local or downloaded item applies it at once; tapping a remote item
 * starts a bundle load and applies it when the load reports status 2. The reset button clears the
 * selection and restores the look saved in itemState before the first apply, or default skin and
 * shape. The scroll listener and the tab listener share suppressTabSelection, so a tab chosen by
 * scrolling does not scroll the list back.
 */
package app.makeup3

import hd.filter.camera.R
import app.makeup.adapter.MakeupEventHost
import app.makeup.adapter.MakeupItemAdapter
import app.makeup.adapter.SelectableListAdapter
import app.makeup.adapter.ItemSpacingDecoration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.camera.makeup.commonui.widget.CenterLayoutManager
import com.google.android.material.tabs.TabLayout
import databinding.FragmentTabbedBinding
import app.ui.hilt.ActionDialogs
import dialog.ItemDetailsDialog
import app.json.model.DownloadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.makeup5.LookBean
import app.makeup5.LookShape
import app.makeup5.LookSkin
import app.beauty2.BeautyViewModel
import app.beauty2.LookBaseViewModel
import app.beauty2.WindowInfoViewModel

abstract class TabbedItemFragment : Fragment() {

    /**
     * Supplied by the subclass. It keeps the look that was active before this fragment first
     * applied one, so onDownloadClick can restore it.
     */
    abstract val itemState: LookBaseViewModel
    /**
     * Only one bundle load is kept; selectItem cancels the previous job before starting a new one.
     */
    private var downloadJob: Job? = null

    private val sharedViewModel: WindowInfoViewModel by activityViewModels()
    /**
     * Scoped to the parent fragment, so sibling fragments under the same parent share this
     * instance. requireParentFragment throws if this fragment is not nested.
     */
    private val tabViewModel: BeautyViewModel by viewModels(ownerProducer = { requireParentFragment() })

    lateinit var viewBinding: FragmentTabbedBinding
    /**
     * mutableMapOf keeps insertion order, so values come out in the same order the tabs were
     * added. That order is what the ConcatAdapter is built from.
     */
    private val adapterCache: MutableMap<String, MakeupItemAdapter> = mutableMapOf()
    /**
     * One host is shared by every category adapter, so select and clearSelection act across all
     * categories at once.
     */
    private val downloadAdapterHolder = MakeupEventHost()
    /**
     * Set by the scroll listener just before it selects a tab, then consumed and cleared by the
     * next onTabSelected call.
     */
    private var suppressTabSelection = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The cast requires the manager installed in onViewCreated to be a
            // LinearLayoutManager.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

            // Find the corresponding tab and adapter
            val concatAdapter = recyclerView.adapter as? ConcatAdapter
            // getWrappedAdapterAndPosition maps a global position to its nested adapter, and that
            // adapter's index is the tab index. For example, with sizes 5 and 8, first visible
            // position 6 falls in the second adapter, so tab 1 is selected.
            if (concatAdapter != null) {
                // Find which adapter contains the firstVisibleItemPosition
                val adapter = concatAdapter.getWrappedAdapterAndPosition(firstVisibleItemPosition).first
                // Iterate through the adapters of ConcatAdapter to find the index
                concatAdapter.adapters.forEachIndexed { index, nestedAdapter ->
                    if (adapter == nestedAdapter) {
                        // Select the corresponding tab
                        if (viewBinding.tabLayout.selectedTabPosition != index) {
                            // The flag is set only when the tab really changes. Selecting an
                            // already selected tab calls onTabReselected rather than
                            // onTabSelected, so the flag would never be cleared.
                            viewBinding.tabLayout.getTabAt(index)?.let {
                                // Temporarily set the suppressTabSelection flag to true
                                suppressTabSelection = true
                                // selectTab calls onTabSelected, which sees the flag and returns
                                // without scrolling, so scroll and tab do not fight.
                                viewBinding.tabLayout.selectTab(it, true)
                            }

                        }

                    }
                }

            }


        }

    }

    private val itemClickHandler = ItemClickHandler()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentTabbedBinding.inflate(inflater, container, false)
        return viewBinding.root

    }

    override fun onDestroyView() {
        // Adapters belong to one view; a recreated view builds its own set.
        viewBinding.recyclerView.adapter = null
        // With the cache empty, the first emission after a recreated view always takes the rebuild
        // branch.
        adapterCache.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = viewBinding
        super.onViewCreated(view, savedInstanceState)
        // Spacing and decoration setup
        val columnSpacing = resources.getDimensionPixelOffset(R.dimen.column_spacing)
        val rowSpacing = resources.getDimensionPixelOffset(R.dimen.row_spacing)
        val cornerRadius = resources.getDimension(R.dimen.corner_radius)
        val progressWidth = resources.getDimension(R.dimen.progress_width)

        val selectedColor = ResourcesCompat.getColor(resources, R.color.selected_color, null)
        // Both ends of the strip get three times the column spacing.
        val edgeSpacing = columnSpacing * 3
        binding.recyclerView.addItemDecoration(
            ItemSpacingDecoration(
                columnSpacing,
                edgeSpacing,
                edgeSpacing,
                rowSpacing,
                selectedColor,
                cornerRadius,
                progressWidth
            )
        )

        // Set up RecyclerView layout manager
        val itemHeight = resources.getDimensionPixelOffset(R.dimen.item_size)
        val layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false).apply {
            centerOffset = itemHeight / 2
        }
        binding.recyclerView.apply {
            this.layoutManager = layoutManager
            setHasFixedSize(true)
            addOnScrollListener(scrollListener)
        }

        // Set up TabLayout listener
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                if (suppressTabSelection) {
                    // Reset the flag and skip the scroll logic
                    suppressTabSelection = false
                    return
                }

                // Scroll RecyclerView to the corresponding position when a tab is selected
                val concatAdapter = binding.recyclerView.adapter ?: return
                if (concatAdapter is ConcatAdapter) {
                    // position sums the item counts of the adapters before the chosen tab. For
                    // example, with sizes 5, 8 and 3, tab 2 scrolls to 13. Adapters after the
                    // match still add to position, but the sum is no longer used.
                    var position = 0
                    concatAdapter.adapters.forEachIndexed { index, adapter ->
                        when (index) {
                            tab.position -> {
                                // The centering scroller is switched off only for this tab jump
                                // and restored right after, so item taps keep it.
                                layoutManager.useCenterScroller = false
                                binding.recyclerView.smoothScrollToPosition(position)
                                layoutManager.useCenterScroller = true
                            }

                            else -> {
                                position += adapter.itemCount
                            }
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Download button click listener
        binding.downloadButton.setOnClickListener { onDownloadClick(binding, it) }

        // Observe makeup items and state using lifecycleScope
        viewLifecycleOwner.lifecycleScope.launch {
            // The adapters are rebuilt when the cache is empty or the category count changes.
            // Otherwise each cached adapter gets its new list by key, and keys not in the cache
            // are ignored.
            tabViewModel.lookGroupList
                .flowWithLifecycle(lifecycle)
                .collect { makeupItems ->
                    if (adapterCache.isNotEmpty() && makeupItems.size == adapterCache.size) {
                        // Update existing adapters if cache is populated
                        makeupItems.forEach { categoryContent ->
                            adapterCache[categoryContent.key]?.submitList(categoryContent.looks)
                        }
                    } else {
                        // Rebuild adapters and tabs
                        binding.tabLayout.removeAllTabs()
                        adapterCache.clear()

                        makeupItems.forEach { categoryContent ->
                            val adapter = MakeupItemAdapter(itemClickHandler, downloadAdapterHolder)
                            adapterCache[categoryContent.key] = adapter
                            adapter.submitList(categoryContent.looks)
                            // Add tab
                            binding.tabLayout.apply {
                                val tab = newTab()
                                // A nameResId of 0 means there is no string resource, so the plain
                                // name is used.
                                if (categoryContent.nameResId == 0) {
                                    tab.setText(categoryContent.name)
                                } else {
                                    tab.setText(categoryContent.nameResId)
                                }
                                addTab(tab)
                            }
                        }

                        // The values keep insertion order, so adapter index i matches tab i.
                        val concatAdapter = ConcatAdapter(adapterCache.values.toList())
                        // Set RecyclerView adapter
                        binding.recyclerView.adapter = concatAdapter


                        // Handle scroll to current make up tabIndex
                        val tabIndex = tabViewModel.appliedLookIndex.value
                        // A negative appliedLookIndex means no look is applied, so there is
                        // nothing to scroll to.
                        if (tabIndex >= 0) {
                            val width = resources.getDimensionPixelOffset(R.dimen.item_size)
                            // This offset centers the item. For example, a 1080 px screen and a
                            // 180 px item give (1080 - 180) / 2 = 450 px from the start.
                            val itemWidth =
                                (sharedViewModel.windowInfo.value.screenWidth - width) / 2
                            // tabIndex is used directly as a global position across the
                            // concatenated adapters.
                            layoutManager.scrollToPositionWithOffset(tabIndex, itemWidth)
                            // Restores the highlight of the current makeupState across every
                            // category adapter.
                            tabViewModel.makeupState.value?.also {
                                downloadAdapterHolder.select(it)
                            }
                        }

                    }

                    // Posted so it runs after the adapter is set
                    binding.recyclerView.post {
                        // Posting defers the decoration recalculation until after the new adapter
                        // or list has been laid out.
                        binding.recyclerView.invalidateItemDecorations()
                    }

                }
        }

        // Enable the button only for a valid index
        viewLifecycleOwner.lifecycleScope.launch {
            // Enabled only while a look is applied, that is, while the index is 0 or more, so
            // reset has something to undo.
            tabViewModel.appliedLookIndex.flowWithLifecycle(lifecycle).collect { state ->
                binding.downloadButton.isEnabled =
                    state >= 0
            }
        }
    }

    private fun selectItem(item: LookBean) {
        // Cancelling first ensures a slow earlier load cannot apply its look after a newer tap.
        downloadJob?.cancel()
        downloadJob = viewLifecycleOwner.lifecycleScope.launch {
            // The !! throws if tertiaryOptions or its name is null. flowOn moves only the upstream
            // loading to the IO dispatcher; collection stays on the lifecycle scope's main thread.
            tabViewModel.loadMakeupBundle(requireContext(), item.tertiaryOptions?.name!!)
                .flowOn(Dispatchers.IO)
                .collect { status ->
                    if (status == 2) {
                        // Check if the tab index is valid
                        if (tabViewModel.appliedLookIndex.value < 0) {
                            // Saves the look only when none is applied yet. The first apply
                            // captures the original look, and later applies do not overwrite it.
                            itemState.saveState(tabViewModel.getApplyingLook())
                        }
                        tabViewModel.applyLook(item)
                        downloadAdapterHolder.select(item)
                    }
                }
        }
    }

    private fun onDownloadClick(binding: FragmentTabbedBinding, view: View) {
        // Reset makeup state to default when the download button is clicked
        downloadAdapterHolder.clearSelection()
        tabViewModel.resetBeauty()

        itemState.savedLook.value?.also {
            tabViewModel.applyLook(it)
        } ?: run {
            tabViewModel.applySkin(LookSkin())
            tabViewModel.applyShape(LookShape())
        }
        itemState.setSavedLook(null)
    }

    private inner class ItemClickHandler : SelectableListAdapter.OnItemClickListener<LookBean> {
        override fun onItemClick(item: LookBean) {
            downloadItem(item)
        }

        /**
         * The returned ItemState tells the adapter how to redraw the tapped item.
         */
        override fun onItemSelect(item: LookBean, holderPosition: Int, position: Int): SelectableListAdapter.ItemState {
            return handleItemSelection(item, holderPosition, position)
        }

        override fun getInflater(): LayoutInflater {
            return layoutInflater
        }


        private fun handleItemSelection(item: LookBean, holderPosition:Int,position:Int): SelectableListAdapter.ItemState {
            itemState.setSingleSelection(false)
            // Scroll to the clicked item
            viewBinding.recyclerView.smoothScrollToPosition(position)
            // SELECTED means the look was applied at once. UPDATE means a download was started.
            // NOTHING covers a null state and any other state, such as a load already running.
            return when (item.tertiaryOptions?.state) {
                DownloadState.STATE_NONE, DownloadState.STATE_DOWNLOADED, DownloadState.STATE_LOCAL -> {
                    // Check if the tab index is valid
                    if (tabViewModel.appliedLookIndex.value < 0) {
                        itemState.saveState(tabViewModel.getApplyingLook())
                    }
                    tabViewModel.applyLook(item)
                    SelectableListAdapter.ItemState.SELECTED
                }

                DownloadState.STATE_REMOTE -> {
                    // Marking the item DOWNLOADING before the load starts means a second tap
                    // during the load falls to NOTHING instead of starting another load.
                    item.tertiaryOptions?.state=(DownloadState.STATE_DOWNLOADING)
                    selectItem(item)
                    SelectableListAdapter.ItemState.UPDATE
                }

                else -> SelectableListAdapter.ItemState.NOTHING
            }
        }

        private fun downloadItem(item: LookBean) {
            // Confirming applies the item without checking its download state. Cancelling opens
            // the details dialog in the child fragment manager.
            ActionDialogs.INSTANCE.showFirstDialog(
                requireContext(),
                lifecycle,
                object : ActionDialogs.ActionCallback {
                    override fun onConfirm() {
                        tabViewModel.applyLook(item)
                    }

                    override fun onCancel() {
             ItemDetailsDialog(ItemDetailsDialog.Builder(item)).show(childFragmentManager, ItemDetailsDialog::class.java.simpleName)
                    }
                })
        }
    }

}
