/*
 * Shows a horizontal strip of looks, with a header adapter ahead of the item adapter, and keeps it
 * in step with a BeautyViewModel owned by the parent fragment. Subclasses pick the mode passed to
 * both adapters through isSelectionEnabled. Taps go from the adapter listener into the view model.
 * The shape list, item-change events and the resettable flag come back through three coroutines
 * started in onViewCreated. binding is lateinit, so it may be read only after onCreateView.
 */
package app.makeup3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.beauty2.BeautyViewModel
import app.databinding.BaseListBinding
import app.makeup.adapter.ProHeaderAdapter
import app.makeup.adapter.SkinAdapter
import app.makeup5.BaseMakeupItem
import app.makeup5.StandardLook
import com.fenvaro.camera.makeup.commonui.widget.CenterLayoutManager
import kotlinx.coroutines.launch

abstract class BaseListFragment : Fragment() {
    lateinit var binding: BaseListBinding

    // Shared with the parent fragment
    private val viewModel by viewModels<BeautyViewModel>(ownerProducer = { requireParentFragment() })

    val selectionListener: SkinAdapter.SkinSelectListener = object : SkinAdapter.SkinSelectListener {
        override fun onSelected(item: BaseMakeupItem, position: Int) {
            // The cast throws ClassCastException for any item that is not a StandardLook.
            item as StandardLook
            // A negative position skips the scroll, but the view model is still updated.
            if (position >= 0) {
                binding.recyclerView.scrollToPosition(position)
            }
            viewModel.setShapeState(item)
        }
    }

    /**
     * lazy builds the adapter on first use, which needs an attached context; the header's callback
     * applies the default shape.
     */
    val headerAdapter by lazy {
        ProHeaderAdapter(requireContext()) { viewModel.applyDefaultShape() }
    }

    abstract fun isSelectionEnabled(): Boolean

    val itemAdapter by lazy { SkinAdapter(requireContext(), selectionListener) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BaseListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerAdapter.setNightMode(isSelectionEnabled())
        binding.recyclerView.layoutManager =
            CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.recyclerView.setHasFixedSize(true)
        itemAdapter.setNightMode(isSelectionEnabled())
        // ConcatAdapter places the header's rows before the look items.
        binding.recyclerView.adapter = ConcatAdapter(headerAdapter, itemAdapter)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.shapeList
                .flowWithLifecycle(lifecycle)
                .collect { list ->
                    itemAdapter.submitList(list) {
                        // Re-select the current look in the new list
                        val currentSelection = viewModel.selectedShape.value
                        currentSelection?.run {
                            // indexOfFirst gives -1 when the selected key is absent, so a new list
                            // without the current look passes -1 to setSelected.
                            val newSelection = list.indexOfFirst { item -> item.key == currentSelection.key }
                            itemAdapter.setSelected(newSelection)
                        }
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // With RESUMED, collection stops while the fragment is paused and starts again on
            // resume.
            viewModel.shapeItemChangedFlow
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collect { _ ->
                    itemAdapter.refreshSelected()
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isShapeResettable
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collect { flag ->
                    headerAdapter.setEnabled(flag)
                }
        }
    }
}
