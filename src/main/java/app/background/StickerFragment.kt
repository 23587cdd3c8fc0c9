/*
 * Shows one sticker category as a five-column grid and keeps its highlighted item in step with the
 * selection held in a shared StickerViewModel. The category comes from the fragment arguments, and
 * the flow chosen by getFlowForCategory feeds the adapter while a second collector watches the
 * view model's selected sticker. A selection can arrive before the adapter has any list, so
 * loadPending and reloadNeeded hand it over: the selection collector sets reloadNeeded, and
 * applyPendingSelection replays the current selection after each submitted list is committed.
 * Subclasses supply two span values whose sum sets both the last-row bottom inset and the scroll
 * offset.
 */
package app.background

import hd.filter.camera.R
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.InAppBillingAndAdsManager
import app.databinding.StickerBinding
import app.media.storage.AppConfigures
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import makeup.sticker.adapter.StickerListAdapter
import makeup.sticker.model.DbSticker
import app.beauty2.StickerViewModel
import app.beauty2.WindowInfoViewModel

abstract class StickerFragment : Fragment {
    private lateinit var binding: StickerBinding
    private val categoryViewModel: WindowInfoViewModel by
            activityViewModels()
    private var adapter: StickerListAdapter? = null
    private var loadJob: Job? = null
    /**
     * True once the adapter has committed at least one list for the current view. Until then a
     * matching selection is only recorded, not applied.
     */
    private var loadPending = false
    /**
     * Set when a matching selection arrived while loadPending was false. Cleared by
     * applyPendingSelection after it reapplies the view model's current value.
     */
    private var reloadNeeded = false

    @Inject
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager
    @Inject lateinit var preferences: AppConfigures
    private val adapterCallback =
            object : StickerListAdapter.StickerItemCallback {
                override fun onStickerSelected(sticker: DbSticker) {
                    stickerViewModel.selectSticker(sticker)
                }

                // Reads the purchase state on each call. The unlock request below does nothing if
                // the fragment is not attached to an activity.
                override fun isProUnlocked(): Boolean = inAppBillingAndAdsManager.isPurchased()

                override fun onRequestUnlock(callback: () -> Unit) {
                    activity?.let { inAppBillingAndAdsManager.requestUnlock(it) { callback() } }
                }

                override fun onStickerClicked(sticker: DbSticker) {
                    // Cancelling the previous job means only the latest click's download state is
                    // collected. An earlier sticker that finishes later is therefore never
                    // selected.
                    loadJob?.cancel()
                    loadJob =
                            viewLifecycleOwner.lifecycleScope.launch {
                                // flowWithLifecycle with RESUMED stops collecting when the
                                // fragment drops below resumed and collects the returned flow
                                // afresh when it resumes. State values other than 2 and 3 fall
                                // through the when untouched.
                                stickerViewModel
                                        .downloadSticker(requireContext(), sticker)
                                        .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                                        .collectLatest { state ->
                                            // 2: download finished, 3: download failed
                                            when (state) {
                                                2 -> {
                                                    stickerViewModel.selectSticker(sticker)
                                                }
                                                3 -> {
                                                    Toast.makeText(
                                                                    requireContext(),
                                                                    R.string.toast_sticker_failed,
                                                                    Toast.LENGTH_SHORT
                                                            )
                                                            .show()
                                                }
                                            }
                                        }
                            }
                }
            }
    constructor() : super()
    /**
     * The category goes into arguments rather than a field, so it is still there when the
     * framework recreates the fragment through the no-argument constructor.
     */
    constructor(category: StickerCategory) : super() {
        arguments =
                Bundle().apply { putParcelable("key_args_category", category) }

    }

    // View models are shared with the fragment hosting the sticker panel
    private val stickerViewModel: StickerViewModel by
            viewModels(ownerProducer = {
                val parent = requireParentFragment()
                if (parent is StickerPanelFragment) parent.requireParentFragment() else parent
            })

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = StickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val spanCount = 5
        val gridLayoutManager = GridLayoutManager(requireContext(), spanCount)
        val layoutManager = gridLayoutManager
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.itemAnimator = null

        val adapter = StickerListAdapter(requireContext(), spanCount, adapterCallback)
        binding.recyclerView.adapter = adapter
        this.adapter = adapter
        // A new adapter starts with no list, so selections arriving from now on wait for
        // applyPendingSelection.
        loadPending = false
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // Example with spanCount 5: 12 items leave a remainder of 2, so only positions 10
                // and 11 get the bottom inset. With 10 items the remainder is 0, so positions 5 to
                // 9 (10 - position ≤ 5) get it.
                val lastRowItemCount = state.itemCount % spanCount

                if (lastRowItemCount == 0) {
                    if ((state.itemCount - position) <= spanCount) {
                        outRect.bottom = getGridSpan()
                    }
                } else {
                    // Nếu hàng cuối không đầy, kiểm tra position
                    if ((state.itemCount - position) <= lastRowItemCount) {
                        outRect.bottom = getGridSpan()
                    }
                }
            }
        })
        // When there are no arguments, category is null and no list flow is collected below.
        val category = arguments?.let {
            BundleCompat.getParcelable(it, "key_args_category", StickerCategory::class.java)
        }

        if (category != null) {
            viewLifecycleOwner.lifecycleScope.launch {
                // The commit callback runs after the adapter has applied the list. Only then can
                // scrollToSticker find the sticker's position in currentList.
                getFlowForCategory(category).flowWithLifecycle(lifecycle).collect { list ->
                    adapter.submitList(list) { applyPendingSelection(category, adapter) }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            stickerViewModel.selectedSticker.flowWithLifecycle(lifecycle).collect { sticker ->
                if (sticker is DbSticker) {
                    val isLatestTab = category?.name == "latest"
                    val isHotTab = category?.name == "hot"
                    // The "hot" and "latest" tabs accept any selected sticker. Other tabs require
                    // the sticker's categoryName to equal the tab name.
                    val matchesCategory =
                            isHotTab || isLatestTab || category?.name == sticker.categoryName

                    // A selection from another category, or a non-DbSticker value, clears this
                    // tab's highlight.
                    if (!matchesCategory) {
                        adapter.updateSelection(null)
                    } else {
                        if (loadPending) {
                            scrollToSticker(sticker.bundleName)
                            adapter.updateSelection(sticker)
                        } else {
                            // Deferred until applyPendingSelection runs after the next list
                            // commit.
                            reloadNeeded = true
                        }
                    }
                } else {
                    adapter.updateSelection(null)
                }
            }
        }
    }

    abstract fun getBaseSpanCount(): Int
    abstract fun getExtraSpanCount(): Int

    /**
     * Used both as the last-row bottom inset and as the offset passed to
     * scrollToPositionWithOffset.
     */
    fun getGridSpan() = getBaseSpanCount() + getExtraSpanCount()

    /**
     * "latest", "hot" and "my" map to dedicated view model flows. Any other name is passed as is
     * to getStickersByCategory.
     */
    fun getFlowForCategory(stickerCategory: StickerCategory) = when (stickerCategory.name) {
        "latest" -> stickerViewModel.latestStickers
        "hot" -> stickerViewModel.hotAndProStickers
        "my" -> stickerViewModel.localStickers
        else -> stickerViewModel.getStickersByCategory(stickerCategory.name)
    }

    private fun applyPendingSelection(
        category: StickerCategory,
        adapter: StickerListAdapter
    ) {
        // Runs on every commit, not just the first. After the first list, later selections are
        // applied immediately by the collector in onViewCreated.
        loadPending = true
        if (reloadNeeded) {
            reloadNeeded = false
            // Reads the current value instead of the one that set reloadNeeded, so only the newest
            // selection is applied. The match test repeats the rule used by the selection
            // collector.
            val currentSelected = stickerViewModel.selectedSticker.value
            val matchesCurrent =
                currentSelected is DbSticker && (
                        category.name == "hot" ||
                                category.name == "latest" ||
                                category.name == currentSelected.categoryName)

            if (currentSelected is DbSticker && matchesCurrent) {
                scrollToSticker(currentSelected.bundleName)
                adapter.updateSelection(currentSelected)
            }
        }
    }

    fun scrollToSticker(bundleName: String) {
        val adapter = adapter ?: return
        val list = adapter.currentList
        val position = list.indexOfFirst { it.bundleName == bundleName }
        // Returns without scrolling when the sticker is absent from the list or already sits at
        // the adapter's selected position.
        if (position == -1 || position == adapter.getSelectedPosition()) {
            return
        }

        val layoutManager = binding.recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // The offset is in pixels from the top, so the item lands getGridSpan() pixels below
            // the edge. Other layout managers get a plain scroll with no offset.
            layoutManager.scrollToPositionWithOffset(position, getGridSpan())
        } else {
            binding.recyclerView.scrollToPosition(position)
        }
    }

}
