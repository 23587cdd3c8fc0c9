/*
 * Shows background items in a five-column grid, lets the user pick one, and lets them add a new
 * one from the media picker. onCreateView inflates the layout, and onViewCreated sets up the grid
 * synchronously. It then starts two coroutines tied to the view lifecycle: one feeds the list from
 * pickerViewModel into the adapter, and one feeds the current selection from bgViewModel. Adapter
 * callbacks come back through GalleryListener. A tap sets the background directly, while the add
 * button opens the picker, and its result becomes a new BgPropBean. Subclasses only decide where
 * the two view models live.
 */
package app.sticker.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.checksum.CameraNavigator
import app.checksum.FuSdkInitConfigurator
import app.filters.GalleryAdapter
import app.ui.binding.RecyclerFrameBinding
import beauty.model.BgPropBean
import beauty.viewmodel.EffectPanelViewModel
import beauty.viewmodel.MakeupViewModel
import kotlinx.coroutines.launch

/**
 * 背景选择fragment的基础类
 */
abstract class BgPickerFragment : HiltFragment(), GalleryAdapter.GalleryListener {
    /**
     * Assigned in onCreateView, so reading it before then throws.
     */
    lateinit var binding: RecyclerFrameBinding
    /**
     * Must be assigned before onAddClicked or a picker result is handled, or the lateinit read
     * throws.
     */
    lateinit var fuCallback: CameraNavigator
    lateinit var bgStickerAdapter: GalleryAdapter

    // 请求媒体库
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Registered during construction because result launchers must be registered before
            // the fragment reaches STARTED. Every result is routed to handleSelectionResult.
            handleSelectionResult(it)
        }

    abstract val pickerViewModel: EffectPanelViewModel

    abstract val bgViewModel: MakeupViewModel

    /**
     * Only the first Uri of the parsed list is used. An empty list leaves both the list and the
     * selection unchanged.
     */
    private fun handleSelectionResult(result: ActivityResult) {
        @Suppress("UNCHECKED_CAST") val data = fuCallback.parseResult(result) as List<Pair<android.net.Uri, String>>
        val parseResult = data.firstOrNull()
        if (parseResult != null) {
            // Builds the bean from segmentBundle and the chosen Uri; the other constructor
            // arguments are fixed values.
            val newBean = BgPropBean(
                FuSdkInitConfigurator.segmentBundle,
                0,
                null,
                parseResult.first,
                1
            )
            // The bean is appended to the list first and then made the current background, so the
            // selection collector can highlight it once it appears.
            pickerViewModel.addItem(newBean)
            bgViewModel.setBackground(newBean)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = RecyclerFrameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 立即配置 RecyclerView 和 Adapter（同步）
        val manager: LinearLayoutManager = GridLayoutManager(requireContext(), 5)
        // The layout manager is typed as LinearLayoutManager, which GridLayoutManager extends, to
        // expose initialPrefetchItemCount.
        binding.recyclerView.layoutManager = manager
        // For example, deviceLevel 3 prefetches 20 items, while level 2 or lower prefetches 10.
        manager.initialPrefetchItemCount = if (FuSdkInitConfigurator.deviceLevel > 2) 20 else 10
        binding.recyclerView.setHasFixedSize(true)
        // With no item animator, list or selection updates rebind items without animations.
        binding.recyclerView.setItemAnimator(null)
        // The span count 5 matches the grid's five columns.
        bgStickerAdapter = GalleryAdapter(requireContext(), this, 5)
        binding.recyclerView.setAdapter(bgStickerAdapter)

        // 数据和状态收集保持异步
        // 观察背景列表
        this.viewLifecycleOwner.lifecycleScope.launch {
            // At CREATED, list updates keep arriving while the view exists, even when it is
            // stopped. Collection is cancelled when the view is destroyed.
            this@BgPickerFragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                pickerViewModel.itemsFlow.collect { filters ->
                    bgStickerAdapter.submitList(filters)
                }
            }
        }

        // 观察选中的背景
        viewLifecycleOwner.lifecycleScope.launch {
            // At RESUMED, selection is applied only while resumed, and collection restarts on each
            // resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                bgViewModel.backgroundFlow.collect { currentBean ->
                    bgStickerAdapter.selectByFilter(currentBean)
                }
            }
        }
    }

    /**
     * Only the selection changes; the highlight returns through the backgroundFlow collector.
     */
    override fun onItemClicked(bgPropBean: BgPropBean) {
        bgViewModel.setBackground(bgPropBean)
    }

    override fun onAddClicked() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // If the fragment is detached, activity is null and nothing is launched.
                activity?.let {
                    // The outcome arrives via resultLauncher in handleSelectionResult.
                    fuCallback.launchCamera(it, resultLauncher, 1, 1, 1, false, true, null, true)
                }
            } catch (e: Exception) {
                // Failures are logged and swallowed, so the list and selection stay unchanged.
                Log.e("exception", "selectUriFromGallery error", e)
            }
        }
    }
}
