/*
 * Shows a vertical, snapping list of makeup choices and shares BeautyViewModel with the parent
 * fragment. Each non-null makeupState emission chooses what the list shows: the sub-options of a
 * bean that has a colour, the bean list of the section keyed "STICK", or the sub-options of any
 * other enabled section. A disabled section hides the list and the indicator. Taps come in through
 * the two listeners and scroll stops come in through the scroll listener; both record the choice
 * on the model objects and then call applyMakeup or applyMakeupSubOption. scrollToPosition centres
 * an item using the snap helper's distance.
 */
package app.makeup3

import hd.filter.camera.R
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.beauty2.BeautyViewModel
import app.databinding.FadingRecyclerBinding
import app.makeup.adapter.MakeupOptionAdapter
import app.makeup.adapter.MakeuSectionListener
import app.makeup.adapter.MakeupSubOptionListener
import app.makeup.adapter.MakeupSubOptionAdapter
import app.makeup5.MakeupBean
import app.makeup5.MakeupClassBean
import app.makeup5.MakeupSelection
import app.makeup5.MakeupSubOption
import kotlinx.coroutines.launch

class MakeupFragment : Fragment() {

    private lateinit var viewBinding: FadingRecyclerBinding
    /**
     * The owner is the parent fragment, so this fragment reads and writes the same view model
     * instance as the parent.
     */
    private val viewModel: BeautyViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private val subOptionListener = object : MakeupSubOptionListener {
        override fun onSubOptionSelected(host: MakeupSelection, subOption: MakeupSubOption) {
            // A sub-option whose key is not in the host's list is ignored, so nothing is selected,
            // applied or scrolled.
            val index = host.subOptions.indexOfFirst { it.key == subOption.key }
            if (index != -1) {
                host.selected = subOption
                viewModel.applyMakeupSubOption(subOption)
                scrollToPosition(index, true)
            }
        }
    }

    private val makeupListener = object : MakeuSectionListener {
        // A null section is ignored, as is a bean whose key is not found in it. Otherwise the bean
        // is applied, then the section's current sub-option is applied again, and the list
        // animates to the tapped row.
        override fun onSectionSelected(section: MakeupClassBean?, makeupBean: MakeupBean) {
            if (section != null) {
                val index =
                    section.makeupBeans?.indexOfFirst { it.key == makeupBean.key } ?: -1
                if (index != -1) {
                    viewModel.applyMakeup(makeupBean)
                    section.selected?.let { viewModel.applyMakeupSubOption(it) }
                    scrollToPosition(index, true)
                }
            }

        }
    }

    /**
     * The adapter is created once and kept across state changes, so handleMakeupState can compare
     * it by identity and avoid resubmitting the STICK section.
     */
    private val subAdapter: MakeupOptionAdapter by lazy {
        MakeupOptionAdapter(requireContext(), makeupListener)
    }

    /**
     * All values start at zero; the real end offsets need resources and are set in onViewCreated.
     */
    private val spacingDecoration = ItemSpacingDecoration(0, 0, 0)
    private val snapHelper = LinearSnapHelper()
    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL, false
        )
    }

    /**
     * The flag is true while the list is moving and the indicator is enlarged. For example,
     * DRAGGING sets it true and grows the indicator to 1.2. The next IDLE applies the snapped
     * item, shrinks the indicator back to 1 and sets the flag false, so a repeated IDLE applies
     * nothing.
     */
    private var isScaleNormal = true
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(v: RecyclerView, newState: Int) {
            super.onScrollStateChanged(v, newState)
            // An empty list skips the selection step below but still reaches the shrink animation.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && v.childCount > 0) {
                if (v.childCount > 0 && isScaleNormal) {
                    val view = snapHelper.findSnapView(layoutManager)
                    if (view != null) {
                       // The position can be RecyclerView.NO_POSITION (-1), which the range check
                       // and getOrNull below both reject.
                       val position= viewBinding.recyclerView.getChildAdapterPosition(view)

                        val adapter = viewBinding.recyclerView.adapter
                        if (adapter is MakeupOptionAdapter) {
                            if (position in (0..<adapter.itemCount)) {
                                val makeup = adapter.getOption(position)
                                // The snapped bean is stored in the adapter's selected section so
                                // it stays the section's choice, and then it is applied along with
                                // that section's current sub-option.
                                adapter.selectedSection?.makeupBean = makeup
                                viewModel.applyMakeup(makeup)
                                adapter.selectedSection?.let {
                                    it.selected?.let { subOption ->
                                        viewModel.applyMakeupSubOption(subOption) }

                                }
                            }
                        } else if (adapter is MakeupSubOptionAdapter) {
                            // getOrNull returns null for -1 or an out-of-range position, so a bad
                            // snap applies nothing.
                            val subOption = adapter.subOptionHost.subOptions.getOrNull(position)
                            if (subOption != null) {
                                adapter.subOptionHost.selected = subOption
                                viewModel.applyMakeupSubOption(subOption)

                            }
                        }
                    }
                }
                if (isScaleNormal) {
                    viewBinding.makeupCheckedIndicator.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
                }
                isScaleNormal = false
            } else {
                if (!isScaleNormal) {
                    viewBinding.makeupCheckedIndicator.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start()
                }
                isScaleNormal = true
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FadingRecyclerBinding.inflate(inflater, container, false).also {
        viewBinding = it
    }.root

    override fun onDestroyView() {
        // The layout manager outlives the view, so it is detached from the old list here.
        viewBinding.recyclerView.layoutManager = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each end offset is half the difference between the item space and the item size. With a
        // space of 100 px and an item of 60 px, 50 − 30 = 20 px is added above the first row and
        // below the last. The offset is negative when items are larger than the space.
        val itemSize = resources.getDimensionPixelOffset(R.dimen.makeup_item_size)
        val itemSpace = resources.getDimensionPixelOffset(R.dimen.makeup_item_space)
        spacingDecoration.apply {
            setTopOffset(itemSpace / 2 - itemSize / 2)
            setBottomOffset(itemSpace / 2 - itemSize / 2)
        }

        val edgeLength = resources.getDimensionPixelOffset(R.dimen.makeup_edge_length)
        viewBinding.recyclerView.apply {
            setEdgeLength(edgeLength)
            setStartFadeEnable(true)
            setEndFadeEnable(true)
            layoutManager = this@MakeupFragment.layoutManager
            addItemDecoration(spacingDecoration)
        }
        // The same snap helper and layout manager serve findSnapView in the scroll listener and
        // calculateDistanceToFinalSnap in scrollToPosition, so the tap path and the scroll path
        // centre rows the same way.
        snapHelper.attachToRecyclerView(viewBinding.recyclerView)
        viewBinding.recyclerView.addOnScrollListener(scrollListener)

        // Collection stops below RESUMED and restarts on resume. Null states are skipped, so the
        // list keeps whatever it last showed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.makeupState
                .flowWithLifecycle(lifecycle, minActiveState = Lifecycle.State.RESUMED)
                .collect {

                    if (it != null) {
                        handleMakeupState(it)

                    }
                }
        }
    }

    private fun handleMakeupState(
        makeupBean: MakeupBean
    ) {
        if (makeupBean.hasColor) {
            viewBinding.recyclerView.visibility = View.VISIBLE
            viewBinding.makeupCheckedIndicator.visibility = View.VISIBLE
            // A fresh sub-option adapter is built for every emission of a coloured bean. The list
            // then jumps, without animation, to the sub-option whose key matches the bean's
            // selected one, if there is such a sub-option.
            val adapter = MakeupSubOptionAdapter(requireContext(), makeupBean, subOptionListener)
            viewBinding.recyclerView.adapter = adapter
            val i = makeupBean.getSubOptions().indexOfFirst {
                val selectedKey = makeupBean.selected?.key
                it.key == selectedKey
            }
            if (i != -1) {
                scrollToPosition(i)
            }
        } else {
            // The section is found by matching the bean's classKey against the keys in makeupList.
            // If none matches, the list is left unchanged.
            val value = viewModel.makeupList.value

            val first = value.firstOrNull { it.key == makeupBean.classKey }
            if (first != null) {
                if (first.key == "STICK") {
                    viewBinding.recyclerView.visibility = View.VISIBLE
                    viewBinding.makeupCheckedIndicator.visibility = View.VISIBLE
                    // The adapter is swapped and repositioned only when coming from another
                    // adapter. Later emissions while the STICK list is showing keep the current
                    // scroll.
                    if (viewBinding.recyclerView.adapter != subAdapter) {
                        viewBinding.recyclerView.adapter = subAdapter
                        subAdapter.submitSection(first)
                        val index =
                            first.makeupBeans?.indexOfFirst { it.key == makeupBean.key } ?: -1
                        if (index != -1) {
                            scrollToPosition(index)
                        }
                    }
                } else {
                    if (first.isEnabled) {
                        viewBinding.recyclerView.visibility = View.VISIBLE
                        viewBinding.makeupCheckedIndicator.visibility = View.VISIBLE
                        viewBinding.recyclerView.adapter = MakeupSubOptionAdapter(
                            requireContext(),
                            first,
                            subOptionListener
                        )
                        val index = first.getSubOptions()
                            .indexOfFirst { first.selected?.key == it.key }
                        if (index != -1) {
                            scrollToPosition(index)
                        }
                    } else {
                        // INVISIBLE keeps the list's and the indicator's space in the layout while
                        // hiding them.
                        viewBinding.recyclerView.visibility = View.INVISIBLE
                        viewBinding.makeupCheckedIndicator.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    /**
     * The first call brings the row within range. When layout is current, the row's holder is
     * looked up and the list is scrolled by the snap distance, so the row lands where the snap
     * helper would place it. If no holder exists for the index, the call stops after the plain
     * scroll.
     */
    private fun scrollToPosition(index: Int, shouldAnimated: Boolean = false) {
        viewBinding.recyclerView.scrollToPosition(index)
        if (viewBinding.recyclerView.isLaidOut && !viewBinding.recyclerView.isLayoutRequested) {
            viewBinding.recyclerView.findViewHolderForAdapterPosition(index)
                ?.let { holder ->
                    snapHelper.calculateDistanceToFinalSnap(layoutManager, holder.itemView)
                        ?.let {
                            if (shouldAnimated) {
                                viewBinding.recyclerView.smoothScrollBy(it[0], it[1])
                            } else viewBinding.recyclerView.scrollBy(it[0], it[1])
                        }
                }
        } else {
            // Wait for the next layout pass before snapping to the item
            viewBinding.recyclerView.addOnLayoutChangeListener(object :
                View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first so it snaps once, on the next layout only,
                    // and does not fire again on later layouts.
                    v.removeOnLayoutChangeListener(this)

                    viewBinding.recyclerView.findViewHolderForAdapterPosition(index)
                        ?.let { holder ->
                            snapHelper.calculateDistanceToFinalSnap(layoutManager, holder.itemView)
                                ?.let {
                                    if (shouldAnimated) {
                                        viewBinding.recyclerView.smoothScrollBy(it[0], it[1])
                                    } else viewBinding.recyclerView.scrollBy(it[0], it[1])
                                }
                        }
                }

            })
        }
    }

    /**
     * Only vertical offsets are set; left and right are always 0. The first row gets topOffset +
     * spacing above it and the last row gets bottomOffset + spacing below it. With a single row
     * only the first-row branch runs, so its bottomOffset is not added.
     */
    class ItemSpacingDecoration(
        private val spacing: Int,
        private var topOffset: Int,
        private var bottomOffset: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            rect: Rect,
            v: View,
            view: RecyclerView,
            s: RecyclerView.State
        ) {
            super.getItemOffsets(rect, v, view, s)

            val p = view.getChildAdapterPosition(v) // 获取当前Item在Adapter中的位置
            // With spacing 0 and topOffset 20, the first row's rect becomes (0, 20, 0, 0).
            if (p == 0) {  // 首项
                rect.set(0, topOffset + spacing, 0, spacing)
            } else if (p + 1 == s.itemCount) { // 尾项
                rect.set(0, spacing, 0, bottomOffset + spacing) // 尾项
            } else {
                rect.set(0, spacing, 0, spacing)
            }
        }

        /**
         * Both setters must run before rows are laid out. onViewCreated calls them before the
         * decoration is added to the list.
         */
        fun setTopOffset(topOffset: Int) {
            this.topOffset = topOffset
        }

        fun setBottomOffset(bottomOffset: Int) {
            this.bottomOffset = bottomOffset
        }

    }

}
