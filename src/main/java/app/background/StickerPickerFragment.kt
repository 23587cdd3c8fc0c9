/*
 * Shows the user's saved stickers in a five-column grid, lets them pick one and lets them delete
 * stickers. The adapter reports taps through a callback object, which forwards picks and deletions
 * to a StickerViewModel shared with an enclosing fragment. Deletions run on the IO dispatcher. Two
 * view-lifecycle coroutines feed the grid: one pushes the sticker list and one pushes the current
 * selection. After each list update the selection is applied again.
 */
package app.background

import app.prompt.DeleteChoiceDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.beauty2.StickerViewModel
import app.media.storage.AppConfigures
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import makeup.sticker.adapter.StickerRowAdapter
import makeup.sticker.databinding.FragmentStickerPickerBinding
import makeup.sticker.model.DbSticker

abstract class StickerPickerFragment : Fragment() {

    /**
     * Assigned in onCreateView, so it is only valid from then until the view is destroyed.
     */
    protected lateinit var binding: FragmentStickerPickerBinding
    var tipBinding: AppConfigures? = null
    private var adapter: StickerRowAdapter? = null

    private val viewModel: StickerViewModel by viewModels(
        ownerProducer = { parentStoreOwner() }
    )

    // The view model is shared with the fragment that hosts the sticker panel.
    private fun parentStoreOwner(): ViewModelStoreOwner {
        // Resolves the owner one level higher when nested in a StickerPanelFragment, so the picker
        // and the panel's host get the same view model instance.
        var o: Fragment = requireParentFragment()
        if (o is StickerPanelFragment) o = o.requireParentFragment()
        return o
    }

    private val adapterListener = object : StickerRowAdapter.Callback {
        override fun onStickerClicked(sticker: DbSticker) {
            val current = viewModel.selectedSticker.value
            // The selection is cleared before the delete is launched, so it never points at a
            // sticker that is being removed.
            if (current == sticker) {
                viewModel.clearSelectedSticker()
            }
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.deleteStickers(sticker)
            }
        }

        override fun onStickerSelected(sticker: DbSticker) {
            if (context == null) return
            viewModel.selectSticker(sticker)
        }

        override fun onAddStickerClicked() {
            val cb = DeleteChoiceDialog()
            // DeleteChoiceDialog receives both member functions as callbacks; which user action
            // triggers which one is decided inside the dialog.
            cb.showWithCallbacks(childFragmentManager, "StickerDeleteTip", ::onDeleteTipConfirmed, ::deleteSelectedStickers)
        }

        private fun onDeleteTipConfirmed() {
            adapter?.resetSelectionMode()
        }

        private fun deleteSelectedStickers() {
            val currentList = adapter?.currentList ?: return
            // Takes every sticker in the adapter's list whose id is positive, not only highlighted
            // ones; entries with id 0 or below are left alone.
            val selectedStickers = currentList.filter { it.stickerId > 0 }
            val selectedSticker = viewModel.selectedSticker.value
            if (selectedSticker != null && selectedStickers.contains(selectedSticker)) {
                viewModel.clearSelectedSticker()
            }
            lifecycleScope.launch(Dispatchers.IO) {
                // The filtered list is spread into the vararg call, so all matching stickers go in
                // one request.
                viewModel.deleteStickers(*selectedStickers.toTypedArray<DbSticker>())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One value sizes both the adapter and the grid, which keeps their column counts in step.
        val spanCount = 5

        adapter = StickerRowAdapter(requireContext(), spanCount, adapterListener).also {
            // Starts from an empty list so the grid is empty until the first emission arrives.
            it.submitList(ArrayList<DbSticker>())
        }

        binding.stickerRecyclerView.apply {
            layoutManager = GridLayoutManager(requireContext(), spanCount)
            setHasFixedSize(true)
            itemAnimator = null
            adapter = this@StickerPickerFragment.adapter
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view is at least CREATED and restarts if the view
            // lifecycle drops below that state and returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.localStickers.collect { stickers ->
                    applyStickerList(stickers)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the fragment's own lifecycle is at least STARTED, the
            // flowWithLifecycle default.
            viewModel.selectedSticker.flowWithLifecycle(lifecycle).collect {
                // A selected value that is not a DbSticker becomes null and removes the highlight.
                adapter?.updateSelection(it as? DbSticker)
            }
        }
    }

    private fun applyStickerList(stickers: List<DbSticker>) {
        // The commit callback runs after the diff is applied, so the highlight is matched against
        // the new list rather than the old one.
        adapter?.submitList(stickers) {
            applySelection()
        }
    }

    private fun applySelection() {
        adapter?.updateSelection(viewModel.selectedSticker.value as? DbSticker)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStickerPickerBinding.inflate(inflater, container, false)
        return binding.root
    }
}
