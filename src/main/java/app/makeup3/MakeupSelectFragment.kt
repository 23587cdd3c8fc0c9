/*
 * Shows one makeup class from the shared editor state as a horizontal, centred list and turns taps
 * in it into editor calls. The class key comes from the fragment arguments, and a StateFlow built
 * from the editor's makeup list picks out the matching section. Each emission rebuilds the
 * RecyclerView adapter and scrolls the current choice to the centre. The "STICK" class lists its
 * sub-options and any other class lists its makeup beans. The two inner listeners update the
 * selection on the shown models and pass the chosen bean or sub-option on to the editor view
 * model.
 */
package app.makeup3

import hd.filter.camera.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.beauty2.BeautyViewModel
import app.beauty2.WindowInfoViewModel
import androidx.fragment.app.Fragment
import app.databinding.MakeupSelectBinding
import app.makeup.adapter.ItemSpacingDecoration
import app.makeup.adapter.MakeupCategoryAdapter
import app.makeup.adapter.MakeupSubOptionAdapter
import app.makeup.adapter.MakeuSectionListener
import app.makeup.adapter.MakeupSubOptionListener
import app.makeup5.MakeupBean
import app.makeup5.MakeupClassBean
import app.makeup5.MakeupSelection
import app.makeup5.MakeupSubOption
import com.fenvaro.camera.makeup.commonui.widget.CenterLayoutManager
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MakeupSelectFragment : Fragment {

    private val makeupViewModel: WindowInfoViewModel by activityViewModels()
    /**
     * Scoped to the parent fragment, or to the grandparent when the parent is a TabbedFragment.
     * The owner is resolved on first access, which needs the fragment to be attached.
     */
    private val editorViewModel: BeautyViewModel by viewModels(
        ownerProducer = {
            val activityViewModelOwner: ViewModelStoreOwner = requireParentFragment()
            if (activityViewModelOwner !is TabbedFragment) return@viewModels activityViewModelOwner

            activityViewModelOwner.requireParentFragment()
        },
    )
    private lateinit var viewBinding: MakeupSelectBinding

    private var makeupClassKey: String? = null

    /**
     * Built lazily so that editorViewModel, which needs the parent fragment, is not touched before
     * onCreate.
     */
    private val selectionFlowHolder = lazy { createSelectionFlow() }

    private val selectionFlow: StateFlow<MakeupClassBean?>
        get() = selectionFlowHolder.value

    constructor() : super()

    /**
     * Keeps the key in the arguments Bundle, so a fragment recreated through the no-argument
     * constructor can read it again in onCreate.
     */
    constructor(makeupClassKey: String) : super() {
        val args = Bundle()
        args.putString(ARG_MAKEUP_CLASS_KEY, makeupClassKey)
        arguments = args
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        makeupClassKey = arguments?.getString(ARG_MAKEUP_CLASS_KEY)
        // Reading the lazy property here creates the flow and starts its eager collection, after
        // the key has been read, so the first mapped value already sees the key.
        selectionFlow
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = MakeupSelectBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val rvSpacing = resources.getDimensionPixelOffset(R.dimen.makeup_item_spacing)
        val decoration = ItemSpacingDecoration(
            rvSpacing,
            rvSpacing * 3,
            rvSpacing * 3,
            resources.getDimensionPixelOffset(R.dimen.makeup_divider_width),
            ResourcesCompat.getColor(resources, R.color.makeup_divider_color, null),
            resources.getDimension(R.dimen.makeup_divider_height),
            resources.getDimension(R.dimen.makeup_divider_radius)
        )
        viewBinding.recyclerView.addItemDecoration(decoration)
        /**
         * 通过CenterLayoutManager LinearLayoutManager的封装类解决RecyclerView item居中对齐
         */
        val centerOffset = resources.getDimensionPixelOffset(R.dimen.makeup_item_width)
        val layoutManager = CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // Half the item width is handed to the layout manager as its centring offset.
        layoutManager.centerOffset = centerOffset / 2
        viewBinding.recyclerView.layoutManager = layoutManager
        viewBinding.recyclerView.setHasFixedSize(true)

        // Each emission replaces the adapter outright rather than updating it. The scroll offset
        // puts the chosen item's left edge at (screenWidth - itemWidth) / 2. With a 1080 px screen
        // and 200 px items that is 440, so the item spans 440 to 640 and sits centred.
        viewLifecycleOwner.lifecycleScope.launch {
            selectionFlow
                .flowWithLifecycle(lifecycle)
                .collect {
                    // A null section matches neither branch and leaves whatever adapter is already
                    // set.
                    if (it?.key == "STICK") {
                        val adapter = MakeupSubOptionAdapter(requireContext(), it, subOptionListener)
                        viewBinding.recyclerView.adapter = adapter
                        it.selected?.let { selected ->
                            val index =
                                it.subOptions.indexOfFirst { subOption -> selected.key == subOption.key }
                            if (index >= 0) {
                                layoutManager.scrollToPositionWithOffset(
                                    index,
                                    (makeupViewModel.windowInfo.value.screenWidth - centerOffset) / 2
                                )
                            }
                        }
                    } else if (it != null) {
                        val adapter = MakeupCategoryAdapter(requireContext())
                        adapter.submitSection(it)
                        adapter.setListener(makeupListener)
                        viewBinding.recyclerView.adapter = adapter

                        it.makeupBean?.let { makeupBean ->
                            val index =
                                it.makeupBeans.indexOfFirst { bean -> makeupBean.key == bean.key }
                            if (index >= 0) {
                                layoutManager.scrollToPositionWithOffset(
                                    index,
                                    (makeupViewModel.windowInfo.value.screenWidth - centerOffset) / 2
                                )
                            }
                        }
                    }


                }
        }
    }

    private inner class SubOptionSelectListener() : MakeupSubOptionListener {
        override fun onSubOptionSelected(host: MakeupSelection, subOption: MakeupSubOption) {
            // A single-colour sub-option becomes the host's selection. For the STICK class with no
            // bean chosen yet, the first bean is chosen and applied before the sub-option, which
            // expects makeupBeans to be non-empty.
            if (!subOption.isMultiColor) {
                host.selected = subOption
                if (host is MakeupClassBean
                    && host.key == "STICK"
                    && host.makeupBean == null
                ) {
                    host.makeupBeans[0].let {
                        host.makeupBean = it
                        editorViewModel.applyMakeup(it)
                    }
                }
            } else {
                // A multi-colour sub-option clears the host's selection and, for a class, its
                // chosen bean, so neither is highlighted afterwards.
                host.selected = null
                if (host is MakeupClassBean) {
                    host.makeupBean = null
                }
            }
            // Runs in both branches, after any bean has been applied.
            editorViewModel.applyMakeupSubOption(subOption)
        }
    }

    private val subOptionListener = SubOptionSelectListener()

    private inner class MakeupSelectListener : MakeuSectionListener {
        // Applies the bean first and then one sub-option. When the class has sub-options, its
        // current selection is applied, or the first single-colour one if the selection is
        // multi-colour; with no selection nothing more is applied. Otherwise the bean's own
        // sub-options are used the same way, falling back to its first single-colour option when
        // its selection is missing or multi-colour.
        override fun onSectionSelected(host: MakeupClassBean?, option: MakeupBean) {
            editorViewModel.applyMakeup(option)
            if (host != null && host.hasSubOptions()) {
                val subOption = host.selected ?: return
                if (subOption.isMultiColor) {
                    val index = host.subOptions.indexOfFirst { it.isMultiColor.not() }
                    if (index >= 0) {
                        editorViewModel.applyMakeupSubOption(host.subOptions[index])
                    }
                } else {
                    editorViewModel.applyMakeupSubOption(subOption)
                }
            } else if (option.hasSubOptions()) {
                val subOption = option.selected
                if (subOption != null && !subOption.isMultiColor) {
                    editorViewModel.applyMakeupSubOption(subOption)
                } else {
                    val index = option.subOptions.indexOfFirst {
                        it.isMultiColor.not()
                    }
                    if (index >= 0) {
                        editorViewModel.applyMakeupSubOption(option.subOptions[index])
                    }
                }
            }
        }
    }

    private val makeupListener = MakeupSelectListener()

    /**
     * Yields the first section whose key equals makeupClassKey, or null while the key is null or
     * unmatched. Eagerly sharing in the fragment's lifecycleScope keeps the flow collecting for
     * the fragment's whole lifetime, not only while its view exists.
     */
    private fun createSelectionFlow() = editorViewModel.makeupList.map {
        it.firstOrNull { section -> makeupClassKey != null && makeupClassKey == section.key }
    }.stateIn(
        lifecycleScope,
        started = SharingStarted.Eagerly,
        initialValue = null
    )

    companion object {
        private const val ARG_MAKEUP_CLASS_KEY = "arg_makeup_class_key"
    }
}
