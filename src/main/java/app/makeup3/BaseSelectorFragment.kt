/*
 * Shows a horizontal skin picker: one RecyclerView holding a header item followed by the skin
 * items through a ConcatAdapter. Taps on items and on the header go to a BeautyViewModel, and its
 * skin list, change events and reset flag are collected back into the two adapters. Subclasses
 * decide, through isMultiSelect, the value passed to both adapters' setNightMode.
 */
package app.makeup3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.beauty2.BeautyViewModel
import app.beauty2.WindowInfoViewModel
import app.databinding.SelectorBinding
import app.makeup.adapter.ProHeaderAdapter
import app.makeup.adapter.SkinAdapter
import app.makeup5.AlternateLook
import app.makeup5.BaseMakeupItem
import com.fenvaro.camera.makeup.commonui.widget.CenterLayoutManager
import kotlinx.coroutines.launch

abstract class BaseSelectorFragment : Fragment() {
    /**
     * The owner is the parent fragment, so any other fragment that uses the same parent as owner
     * shares this state.
     */
    private val makeupViewModel: BeautyViewModel by viewModels({requireParentFragment()})
    private val filterViewModel: WindowInfoViewModel by activityViewModels()

    /**
     * Its result is read only in onViewCreated and passed to setNightMode on both adapters.
     */
    abstract fun isMultiSelect(): Boolean

    private val itemListener = object : SkinAdapter.SkinSelectListener {
        override fun onSelected(item: BaseMakeupItem, position: Int) {
            // A negative position skips the scroll, but the selection is still sent to the view
            // model.
            if (position >= 0) {
                viewBinding.recyclerView.smoothScrollToPosition(position)
            }
            // Every item delivered here must be an AlternateLook, or the cast throws.
            makeupViewModel.setSkinState((item as AlternateLook))
        }
    }

    /**
     * Set in onCreateView, so anything touching it before the view exists throws.
     */
    private lateinit var viewBinding: SelectorBinding

    /**
     * The header's callback restores the default skin.
     */
    private val tabAdapter by lazy {
        ProHeaderAdapter(requireContext()){
            makeupViewModel.applyDefaultSkin()
        }
    }
    val itemAdapter by lazy {
        SkinAdapter(requireContext(), itemListener)
    }

    // Scroll to the current selection only when the first list arrives
    private var pendingScroll = true
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = SelectorBinding.inflate(inflater,container,false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabAdapter.setNightMode(isMultiSelect())
        val layoutManager = CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL,false)
        viewBinding.recyclerView.layoutManager = layoutManager
        viewBinding.recyclerView.setHasFixedSize(true)
        itemAdapter.setNightMode(isMultiSelect())
        // The header comes first, so skin index i sits at adapter position i +
        // tabAdapter.itemCount: with one header item, skin 3 is at position 4.
        viewBinding.recyclerView.adapter = ConcatAdapter(tabAdapter,itemAdapter)


        viewLifecycleOwner.lifecycleScope.launch {
            makeupViewModel.skinList
                .flowWithLifecycle(lifecycle)
                .collect {
                    // The callback runs after the diff is applied, so scrolling and selection act
                    // on the list as displayed.
                    itemAdapter.submitList(it,{
                        viewBinding.recyclerView.invalidateItemDecorations()
                        if (pendingScroll) {
                            pendingScroll = false
                            val current = makeupViewModel.selectedSkin.value
                            if(current != null){
                                // Matches by key, so the selected skin is found even if the list
                                // holds a different object for it.
                                val index = it.indexOfFirst { item ->
                                    item.key == current.key
                                }
                                viewBinding.recyclerView.scrollToPosition(
                                    if (index >= 0) index + tabAdapter.itemCount else index
                                )
                                itemAdapter.setSelected(index)
                            }
                        }
                    })
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            makeupViewModel.skinItemChangedFlow
                .flowWithLifecycle(lifecycle,Lifecycle.State.RESUMED)
                .collect {
                    itemAdapter.refreshSelected()
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            makeupViewModel.isSkinResettable
                .flowWithLifecycle(lifecycle,Lifecycle.State.RESUMED)
                .collect {
                    // The header is enabled only while the view model reports the skin as
                    // resettable.
                    tabAdapter.setEnabled(it)
                }
        }

    }
}
