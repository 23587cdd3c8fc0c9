/*
 * Shows background stickers in a five-column grid, lets the user select one, and adds new ones
 * from a picker launched through uiCallback. The sticker list and the current selection come from
 * a StickerViewModel shared with the host fragment. Both are collected into bgStickerAdapter. A
 * picked result becomes a PathSticker that is inserted and selected, and stickerPending is set.
 * After the adapter commits the next list, refreshStickers reapplies the selection, so the new
 * item is highlighted once it exists in the grid.
 */
package app.background

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.beauty2.StickerViewModel
import app.databinding.FragmentBackgroundBinding
import app.mediasave.BitmapUtils
import ui.StickerUiCallback
import javax.inject.Inject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import makeup.sticker.adapter.StickerAdapter
import makeup.sticker.model.OutlineBackgroundSticker
import makeup.sticker.model.OutlineSticker
import makeup.sticker.model.Sticker
import makeup.sticker.model.PathSticker

class BackgroundStickerFragment : BaseHiltDialogFragment(), StickerAdapter.Listener  {

    @Inject
    lateinit var uiCallback: StickerUiCallback

    /**
     * Scoped to findHostFragment rather than this dialog, so the same view model instance is
     * shared with other fragments under that host.
     */
    private val viewModel : StickerViewModel by viewModels(ownerProducer = {findHostFragment()})

    /**
     * Set only when a picked sticker is inserted. refreshStickers clears it after the next
     * committed list, so the selection is reapplied once per insertion.
     */
    private var stickerPending = false
    private lateinit var bgStickerAdapter : StickerAdapter

    private lateinit var binding : FragmentBackgroundBinding
    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?,
                                 savedInstanceState : Bundle?) : View
    {
        binding = FragmentBackgroundBinding.inflate(inflater,  container, false)
        return binding.root
    }

    override fun onViewCreated(view : View,
                                        savedInstanceState : Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // Five columns, matching the 5 passed to StickerAdapter below.
        var layoutMgr = GridLayoutManager(requireContext(), 5)
        binding.recyclerView.layoutManager = layoutMgr
        binding.recyclerView.setHasFixedSize(true)
        // With no animator, items update in place when the list or selection changes.
        binding.recyclerView.itemAnimator = null

        bgStickerAdapter = StickerAdapter(requireContext(), this, 5)

        binding.recyclerView.adapter = bgStickerAdapter


        viewLifecycleOwner.lifecycleScope.launch {
            // The coroutine is tied to the view's lifecycle, but flowWithLifecycle follows the
            // fragment's own lifecycle. Collection therefore pauses below STARTED and stops when
            // the view is destroyed.
            viewModel.backgroundStickers
                .flowWithLifecycle(this@BackgroundStickerFragment.lifecycle)
                .collect(StickerAdapterUpdater())
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Selection is only mirrored while the view is RESUMED, and collection restarts on
                // each resume, so the current value is reapplied.
                viewModel.selectedSticker.collect(StickerStateCollector())
            }
        }
    }

    private inner class StickerAdapterUpdater : FlowCollector<List<OutlineSticker>>
    {
        override suspend fun emit(value : List<OutlineSticker>)
        {
            submitStickers(value)
        }

        suspend fun submitStickers(list : List<OutlineSticker>) {
            // The callback runs after the diff has been committed, so refreshStickers sees the new
            // items in the adapter.
            bgStickerAdapter.submitList(list) {
                refreshStickers()
            }
        }

    }

    override fun onStickerSelected(sticker : OutlineSticker)
    {
        viewModel.selectSticker(sticker)
    }

    override fun onAddClicked() {
        viewLifecycleOwner.lifecycleScope.launch {
            activity?.let {
                try {
                    // Any exception thrown while launching is logged and swallowed, so a failed
                    // launch leaves the grid unchanged.
                    uiCallback.launchFeature(it, pickLauncher, 1, 1, 1, false, true,
                                                        null, false)
                }
                catch (e : Exception)
                {
                    Log.e("exception", "selectUriFromGallery error", e)
                }
            }
        }
    }


    /**
     * If the parent is a StickerPanelFragment, the owner is its parent; otherwise it is the direct
     * parent.
     */
    private fun findHostFragment() : Fragment {
        val p = requireParentFragment()
        return if (p is StickerPanelFragment) {
            p.requireParentFragment()
        } else {
            p
        }
    }

    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed.
     */
    private val pickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleResult(result)
    }

    private fun handleResult(result : ActivityResult) {
        // Only the first parsed pair is used; an empty result does nothing.
        val pair = (uiCallback.parseResult(result) as List<Pair<Uri, String>>).firstOrNull()
        if (pair != null) {
            // A blank second value means the path must be resolved from the Uri. When
            // getFilePathByUri returns null, nothing is inserted and stickerPending is not set.
            if (pair.second.isEmpty() || pair.second.isBlank())  {
                viewLifecycleOwner.lifecycleScope.launch {
                    val context = requireContext()
                    var filePath : String? = BitmapUtils.getFilePathByUri(context, pair.first)
                    if (filePath != null) {
                        stickerPending = true
                        val sticker = PathSticker(filePath!!)
                        viewModel.insertBackgroundSticker(sticker)
                        viewModel.selectSticker(sticker)
                    }

                }
            }
            else
            {
                // A non-blank second value is used directly as the sticker's file path.
                stickerPending = true
                // add this sticker to the set of available stickers
                val sticker = PathSticker(pair.second)
                viewModel.insertBackgroundSticker(sticker)
                viewModel.selectSticker(sticker)
            }
        }
    }

    /**
     * A null selection leaves the adapter untouched here. Only OutlineBackgroundSticker and
     * PathSticker are highlighted; any other type clears the highlight.
     */
    private fun refreshStickers() {
        if (stickerPending) {
            stickerPending = false
            val value : Sticker? = viewModel.selectedSticker.value

            if (value != null) {
                when (value) {
                    is OutlineBackgroundSticker -> {
                        bgStickerAdapter.setSelectedSticker(value)
                    }

                    is PathSticker -> {
                        bgStickerAdapter.setSelectedSticker(value)
                    }

                    else -> {
                        bgStickerAdapter.setSelectedSticker(null)
                    }
                }
            }
        }
    }

    /**
     * Unlike refreshStickers, a null emission clears the highlight, as does any sticker type other
     * than the two handled.
     */
    private inner class StickerStateCollector : FlowCollector<Sticker?> {
        override suspend fun emit(value : Sticker?) {
            when (value) {
                is OutlineBackgroundSticker -> {
                    bgStickerAdapter.setSelectedSticker(value)
                }

                is PathSticker -> {
                    bgStickerAdapter.setSelectedSticker(value)
                }

                else -> {
                    bgStickerAdapter.setSelectedSticker(null)
                }
            }
        }
    }
}
