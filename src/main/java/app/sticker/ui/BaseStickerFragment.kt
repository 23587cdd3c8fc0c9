/*
 * Shows stickers in a five-column grid and turns taps into apply, single-removal and bulk-removal
 * actions. Subclasses supply the two view models, and fuCallback must be set before onViewCreated
 * because the adapter takes it there. The list flow and the applied-prop flow are collected on
 * separate lifecycle states. Both collectors share stickerConfig, so list refreshes can re-mark
 * whichever sticker is currently applied. Both removal paths clear the background when a sticker's
 * key equals the applied prop's bundlePath, then send level-0 copies to the repository on the IO
 * dispatcher.
 */
package app.sticker.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checksum.CameraNavigator
import app.checksum.DimenIds
import app.checksum.FuSdkInitConfigurator
import app.filters.StickerAdapter
import app.prompt.DeleteChoiceDialog
import prop.Prop
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean
import app.sticker.util.StickerUtils
import app.ui.binding.RecyclerBinding
import beauty.viewmodel.EffectPanelViewModel
import beauty.viewmodel.MakeupViewModel
import beauty.viewmodel.SystemBarViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * [BaseStickerFragment] is a common base class for fragments that show a
 * sticker grid and let the user apply or delete stickers.
 */
abstract class BaseStickerFragment : Fragment() {

    lateinit var binding: RecyclerBinding
    private var adapter: StickerAdapter? = null
    /**
     * Read in onViewCreated when the adapter is built, so it must be assigned first or the access
     * throws.
     */
    lateinit var fuCallback: CameraNavigator
    /**
     * Latest value from backgroundFlow; while null, no selection matches and neither removal path
     * clears the background.
     */
    private var stickerConfig: Prop? = null

    abstract val repository: EffectPanelViewModel
    abstract val stickerActions: MakeupViewModel

    private val stickerActionListener = StickerActionListener()

    /**
     * Activity-scoped, so the decoration reads the navigation bar height from state shared with
     * the activity.
     */
    private val viewModel: SystemBarViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val space = resources.getDimensionPixelOffset(DimenIds.stickerBottomSpacing)
        val layoutManager = GridLayoutManager(requireContext(), 5)
        with(binding.recyclerView) {
            this.layoutManager = layoutManager
        }
        // Larger prefetch on stronger devices: deviceLevel 3 gives 20 items, level 2 or lower
        // gives 10.
        layoutManager.initialPrefetchItemCount = (if (FuSdkInitConfigurator.deviceLevel > 2) 20 else 10)
        binding.recyclerView.setHasFixedSize(true)
        //Disable blinking animation
        binding.recyclerView.itemAnimator = null
        // Starts from an empty list so the grid has an adapter and list before the first flow
        // emission.
        adapter = StickerAdapter(requireContext(), 5, fuCallback, stickerActionListener).apply {
            submitList(ArrayList())
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(GridSpacingDecoration(5, this, space))
        viewLifecycleOwner.lifecycleScope.launch {
            // CREATED keeps list collection running while the view is stopped, until the view is
            // destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                repository.downloadFlow.collect(StickerListCollector())
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // RESUMED cancels this collection on pause and starts it again on resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                stickerActions.backgroundFlow.collect(StickerConfigCollector())
            }
        }
    }

    private inner class StickerListCollector :
        FlowCollector<List<StickerBean>> {

        override suspend fun emit(value: List<StickerBean>) {
            // The callback runs after the new list is committed, then rebinds every row and
            // re-marks the applied sticker.
            adapter?.submitList(value) {
                refreshStickerList()
            }
        }

        private fun refreshStickerList() {
            adapter?.notifyDataSetChanged()
            adapter?.updateSelection(stickerConfig)
        }
    }

    private inner class StickerConfigCollector : FlowCollector<Prop?> {
        override suspend fun emit(value: Prop?) {
            // Stored so later list refreshes and removal checks compare against this prop.
            stickerConfig = value
            adapter?.updateSelection(stickerConfig)
        }
    }

    protected inner class StickerActionListener : StickerAdapter.Listener {

        override fun onItemSelected(stickerBean: StickerBean) {
            context?.let {
                stickerActions.applySticker(it, stickerBean)
            }
        }

        override fun onItemPreview(stickerBean: StickerBean) {
            // The background is cleared only when this sticker's key equals the applied prop's
            // bundlePath.
            stickerConfig?.let { config ->
                context?.let { ctx ->
                    val stickerIndex = StickerUtils.stickerKey(
                        stickerBean,
                        ctx
                    )
                    if (config.bundlePath == stickerIndex) {
                        stickerActions.clearBackground()
                    }
                }
            }
            // Uses the fragment's scope, not the view's, so the repository call can outlive the
            // view.
            lifecycleScope.launch(Dispatchers.IO) {
                // Works on a copy so the bean held by the adapter keeps its fields; the downloaded
                // flag is copied explicitly and the level reset to 0.
                val downloadedSticker = stickerBean.duplicate().apply {
                    setDownloaded(stickerBean.getDownloaded())
                    setLevel(0)
                }
                repository.applyMakeup(downloadedSticker)
            }
        }

        override fun onNewClick() {
            // The dialog's first callback only calls enterEditMode on the adapter; the second runs
            // the bulk removal.
            DeleteChoiceDialog().showWithCallbacks(
                childFragmentManager,
                "StickerDeleteTip",
                this@BaseStickerFragment::clearAdapterSelection,
                this@BaseStickerFragment::deleteSelectedStickers
            )
        }
    }

    private fun deleteSelectedStickers() {
        // Keeps only items with level above 0; levels [0, 2, 1] yield two copies, each reset to
        // level 0.
        adapter?.currentList?.filter {
            it.getLevel() > 0
        }?.map {
            val downloadedSticker = it.duplicate()
            stickerConfig?.let { config ->
                context?.let { ctx ->
                    val stickerIndex = StickerUtils.stickerKey(
                        downloadedSticker,
                        ctx
                    )
                    if (config.bundlePath == stickerIndex) {
                        stickerActions.clearBackground()
                    }
                }
            }
            downloadedSticker.apply {
                setDownloaded(it.getDownloaded())
                setLevel(0)
            }
        }?.also {
            lifecycleScope.launch(Dispatchers.IO) {
                repository.loadStickerList(it)
            }
        }
    }

    private fun clearAdapterSelection() {
        adapter?.enterEditMode()
    }

    class GridSpacingDecoration(
        private val spanCount: Int,
        private val owner: BaseStickerFragment,
        private val bottomOffset: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            val position = parent.getChildAdapterPosition(view) // item position
            // Example: 12 items in 5 columns leave 2 in the last row; 10 items leave 0, meaning
            // the last row is full.
            val column = state.itemCount % spanCount // items in the last, partial row
            val itemsFromEnd = state.itemCount - position

            // Only items in the last row get the extra bottom space
            if (itemsFromEnd <= spanCount && column == 0 || itemsFromEnd <= column) {
                val navHeight = owner.viewModel.windowInfoState.value.navigationBarHeight
                // Adds the current navigation bar height to the fixed offset so the last row can
                // scroll above that bar.
                outRect.bottom = bottomOffset + navHeight
            }
        }
    }
}
