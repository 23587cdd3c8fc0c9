/*
 * Drives a bottom beauty panel with three tabs (skin, shape, makeup) that share one horizontal
 * item list, swapping its adapter when the checked tab changes. A 0–100 seek bar is mapped onto
 * the selected item's value range and written back to the view models. Subclasses supply the three
 * view models and the compact-layout flag. onCreate builds the adapters, onCreateView inflates the
 * binding and onViewCreated wires listeners and flow collectors, so calls must keep that order.
 * Makeup categories open a lazily inflated panel through showCategory and close it through
 * hideAll. Most changes end by calling updateButtonStates and updateSeekBarState, which reread the
 * checked tab each time.
 */
package app.beauty

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.PanelType
import app.checksum.DimenIds
import app.checksum.ViewIds
import app.filters.FilterItemListener
import app.filters.LightMakeupAdapter
import app.filters.ColorCircleAdapter
import app.filters.SkinAdapter
import app.filters.MakeupClassAdapter
import app.filters.ShapeOptionAdapter
import app.filters.OnItemSelectedListener
import app.filters.SelectionAdapter
import app.filters.OnSubOptionSelectedListener
import app.makeup.model.MakeupBean
import app.makeup.model.MakeupClassBean
import app.makeup.model.MakeupOptionGroup
import app.makeup.model.MakeupSubOption
import app.makeup.rename.RenameMakeupFragment
import app.ui.binding.BarrierRecyclerBinding
import app.ui.binding.FaceBeautyPanelBinding
import app.ui.binding.TextPairBinding
import beauty.model.BeautyBean
import beauty.viewmodel.BaseUserPrefsViewModel
import beauty.viewmodel.EffectPanelViewModel
import beauty.viewmodel.MakeupViewModel
import com.faceunity.fu_ui.widget.CenterLayoutManager
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * skinAdapter and shapeAdapter report picks through the SelectionListener callback to
 * onItemSelected. Every button wired to this fragment is routed through the single onClick, which
 * branches on the view id.
 */
abstract class BeautyPanelFragment : Fragment(), SelectionAdapter.SelectionListener,
    View.OnClickListener {

    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException;
     * onDestroyView does not clear it.
     */
    lateinit var viewBinding: FaceBeautyPanelBinding
    /**
     * Null until showCategory first inflates the category panel, and null again after
     * onDestroyView, so callers go through safe calls.
     */
    val categoryBindingOrNull: BarrierRecyclerBinding?
        get() = categoryBinding

    private var categoryBinding: BarrierRecyclerBinding? = null

    /**
     * Inflated on the first showRecover(true) and dropped in onDestroyView; before that,
     * showRecover(false) only touches the center layout and save button.
     */
    private var recoverBinding: TextPairBinding? = null


    /**
     * Kept so that the category panel and recover row get the same activated state when they are
     * inflated after updateTranslucent has already run.
     */
    private var contentTranslucent = false


    abstract val beautyViewModel: MakeupViewModel

    abstract val faceViewModel: EffectPanelViewModel

    abstract val beautyRepository: BaseUserPrefsViewModel

    /**
     * Main-thread handler for the delayed item selections in selectBeautyType; onDestroyView
     * removes its pending callbacks so they cannot run after the view is gone.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * When true, hideAll hides the tab group and shows the center layout, and updateButtonStates
     * never changes the visibility of the recover or save buttons.
     */
    abstract val isCompactLayout: Boolean

    /**
     * The body runs with viewBinding as receiver, so bare names such as backButton are binding
     * fields and the fragment is passed as this@BeautyPanelFragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit = with(viewBinding) {
        super.onViewCreated(view, savedInstanceState)
        backButton.setOnClickListener(this@BeautyPanelFragment)
        subtitleText.setOnClickListener(this@BeautyPanelFragment)
        valueText.setOnClickListener(this@BeautyPanelFragment)
        beautyBottomRecoverBtn.setOnClickListener(this@BeautyPanelFragment)
        beautyBottomSaveBtn.setOnClickListener(this@BeautyPanelFragment)
        // Holding the icon calls setProcessing(false), and releasing or cancelling calls
        // setProcessing(true), so processing is off only while the finger is down. Returning true
        // consumes every event, so the icon never receives a normal click.
        iconImage.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> beautyViewModel.setProcessing(false)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> beautyViewModel.setProcessing(
                    true
                )
            }
            true
        }

        beautySeekBar.setOnProgressChangeListener(seekBarListener)


        // The center offset is half of the item-width dimension; the category panel's second list
        // uses the same setup.
        itemRecycler.layoutManager =
            CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false).apply {
                centerOffset = resources.getDimensionPixelOffset(DimenIds.itemWidth) / 2
            }
        itemRecycler.setHasFixedSize(true)

        // Both lists are submitted once here; later value changes reach them through notify calls
        // in the seek bar listener and onClick.
        skinAdapter.submitList(beautyViewModel.getSkinList())
        shapeAdapter.submitList(beautyViewModel.getShapeList())

        // Each tab switch puts another adapter into the shared recycler, then recomputes buttons
        // and seek bar for that tab. The recover row appears only on the makeup tab when a
        // combination exists and is not in clear mode; comparing with false makes a null
        // combination count as hidden.
        beautyTopCheckGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                ViewIds.skinTab -> {
                    showRecover(false)
                    itemRecycler.adapter = skinAdapter
                }

                ViewIds.shapeTab -> {
                    showRecover(false)
                    itemRecycler.adapter = shapeAdapter
                }

                ViewIds.makeupTab -> {
                    showRecover(beautyViewModel.currentCombinationFlow.value?.isClearMode == false)
                    itemRecycler.adapter = concatAdapter
                }
            }
            updateButtonStates()
            updateSeekBarState()
        }

        // Checking the tab fires the listener registered above, which installs skinAdapter, so
        // this must come after setOnCheckedChangeListener.
        beautyTopCheckGroup.check(ViewIds.skinTab)

        // Collected from CREATED onward. Button states are recomputed in the submitList commit
        // callback because updateButtonStates reads concatAdapter.currentList, which holds the new
        // list only after the diff is applied.
        viewLifecycleOwner.lifecycleScope.launch {
            faceViewModel.progressFlow.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
                .collect {
                    concatAdapter.submitList(it) {
                        updateButtonStates()
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            beautyViewModel.typeFlow.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collect { mode ->
                    // Leaving a category panel open is undone when the beauty mode is re-entered
                    if (mode == PanelType.Beauty && categoryBindingOrNull?.root?.isVisible == true) {
                        hideAll()
                    }
                }
        }

        // Collected only while resumed; the recover row follows the combination only while the
        // makeup tab is checked, otherwise it is hidden.
        viewLifecycleOwner.lifecycleScope.launch {
            beautyViewModel.currentCombinationFlow.flowWithLifecycle(
                lifecycle,
                Lifecycle.State.RESUMED
            ).collect {
                showRecover(it?.isClearMode == false && beautyTopCheckGroup.checkedRadioButtonId == ViewIds.makeupTab)
            }
        }
    }

    /**
     * Codes 0, 1 and 2 pick the skin, shape and makeup tab; any other code does nothing, and
     * position -1 switches the tab only. For example, (1, 5) checks the shape tab, scrolls to item
     * 5 and, 200 ms later via the handler, selects item 5 unless the view was destroyed first. The
     * makeup tab ignores position.
     */
    fun selectBeautyType(beautyType: Int, position: Int) {
        when (beautyType) {
            0 -> {
                viewBinding.beautyTopCheckGroup.check(ViewIds.skinTab)
                if (position != -1) {
                    viewBinding.itemRecycler.scrollToPosition(position)
                    handler.postDelayed({ selectSkinPosition(position) }, 200)
                }
            }

            1 -> {
                viewBinding.beautyTopCheckGroup.check(ViewIds.shapeTab)
                if (position != -1) {
                    viewBinding.itemRecycler.scrollToPosition(position)
                    handler.postDelayed({ selectShapePosition(position) }, 200)
                }
            }

            2 -> {
                viewBinding.beautyTopCheckGroup.check(ViewIds.makeupTab)
            }
        }
    }

    private fun selectSkinPosition(position: Int) {
        skinAdapter.selectOrDefer(position)
    }

    private fun selectShapePosition(position: Int) {
        shapeAdapter.selectOrDefer(position)
    }

    /**
     * Clearing selectedItem makes the makeup branch of updateSeekBarState keep the seek bar hidden
     * and stops seek bar drags from writing makeup intensity. setBeautyEnabled(false) undoes the
     * setBeautyEnabled(true) call at the end of showCategory.
     */
    private fun hideAll() {
        selectedItem = null
        viewBinding.beautySeekBar.isVisible = false
        categoryBindingOrNull?.root?.isVisible = false
        if (!isCompactLayout) {
            viewBinding.beautyCategoryGroup.isVisible = true
        } else {
            viewBinding.beautyTopCheckGroup.isVisible = false
            viewBinding.beautyCenterLayout.isVisible = true
        }
        makeupAdapter.setCategory(null)
        beautyViewModel.setBeautyEnabled(false)
    }

    /**
     * Clicking a category row in the makeup list opens its panel and gives the adapter
     * SelectionState.NOTHING as the result.
     */
    private val itemListener = object : FilterItemListener.Callback<MakeupClassBean> {
        override fun onItemClick(
            item: MakeupClassBean,
            index: Int,
            position: Int
        ): FilterItemListener.SelectionState {
            showCategory(item)
            return FilterItemListener.SelectionState.NOTHING
        }

        override fun getInflater(): LayoutInflater {
            return layoutInflater
        }
    }
    /**
     * Although typed as SkinAdapter, this is the makeup tab's list; its items come from
     * faceViewModel.progressFlow, and their isEnabled flags decide the makeup button states.
     */
    private val concatAdapter = SkinAdapter(itemListener)
    /**
     * Stores the pick on its group and applies it before any view changes. For a group with key
     * "STICK", a default-valued option hides the second list, shows the empty text and clears
     * subOptionAdapter's selection to -1. A non-default option on a group without a value selects
     * index 0 instead. The group's row in the makeup list is then refreshed.
     */
    private val subOptionListener: OnSubOptionSelectedListener =
        object : OnSubOptionSelectedListener {
            override fun onSubOptionSelected(host: MakeupOptionGroup, subOption: MakeupSubOption) {
                host.setSelectedOption(subOption)
                beautyViewModel.applySubMakeup(subOption)

                when (host) {
                    is MakeupClassBean ->
                        when (host.key) {
                            "STICK" -> {
                                categoryBindingOrNull?.secondList?.isVisible = !subOption.defaultValue
                                categoryBindingOrNull?.emptyText?.isVisible = subOption.defaultValue
                                if (subOption.defaultValue) {
                                    subOptionAdapter?.setSelectedPosition(-1)
                                } else if (host.getValue() == null) {
                                    subOptionAdapter?.setSelectedPosition(0)
                                }
                                concatAdapter.refreshItem(host)
                            }
                        }
                }

                updateButtonStates()

                updateSeekBarState()
            }
        }
    /**
     * After applying the makeup, the group's sub-option is reapplied. If the selected option is a
     * default one, the first non-default option takes its place: for options [default, A, B],
     * indexOfFirst gives 1, A is applied and a "STICK" group's first list highlights index 1. When
     * every option is default, indexOfFirst returns -1 and no sub-option is applied.
     */
    private val makeupListener: OnItemSelectedListener = object : OnItemSelectedListener {
        override fun onOptionSelected(group: MakeupClassBean?, makeupBean: MakeupBean) {
            beautyViewModel.applyMakeup(makeupBean)
            group?.getSelectedOption()?.let { selectedOption ->
                if (selectedOption.defaultValue) {
                    val optionIndex = group.options.indexOfFirst { !it.defaultValue }
                    if (optionIndex >= 0) {
                        beautyViewModel.applySubMakeup(group.options.get(optionIndex))
                        if (group.key == "STICK") {
                            (categoryBindingOrNull?.firstList?.adapter as? ShapeOptionAdapter)
                                ?.setSelectedIndex(optionIndex)
                        }
                    }
                } else {
                    beautyViewModel.applySubMakeup(selectedOption)
                }
            }
            // A makeup with its own options gets a new ColorCircleAdapter. Otherwise a group
            // without options clears the list and shows the empty text, and a group with options
            // shows the list unless the makeup is in clear mode. A null group with no makeup
            // options matches no branch and leaves the panel as it was.
            if (makeupBean.options.isNotEmpty()) {
                categoryBindingOrNull?.secondList?.adapter =
                    ColorCircleAdapter(requireContext(), makeupBean, subOptionListener)
                categoryBindingOrNull?.emptyText?.isVisible = false
                categoryBindingOrNull?.secondList?.isVisible = true
            } else if (group?.hasOptions() == false) {
                categoryBindingOrNull?.secondList?.adapter = null
                categoryBindingOrNull?.emptyText?.isVisible = true
            } else if (group?.hasOptions() == true) {
                categoryBindingOrNull?.secondList?.isVisible = !makeupBean.isClearMode
                categoryBindingOrNull?.emptyText?.isVisible = makeupBean.isClearMode
            }



            updateButtonStates()


            updateSeekBarState()

            // refreshItem receives the group even when it is null.
            concatAdapter.refreshItem(group)
        }
    }
    private lateinit var makeupAdapter: LightMakeupAdapter

    private lateinit var skinAdapter: SelectionAdapter

    private lateinit var shapeAdapter: SelectionAdapter
    /**
     * The adapters are built here, before any view exists, so onViewCreated can submit lists to
     * them and set them on the recycler. skinAdapter and shapeAdapter report selections back to
     * this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        makeupAdapter = LightMakeupAdapter(requireContext()).apply {
            setOnItemSelectedListener(makeupListener)
        }


        skinAdapter = SelectionAdapter(requireContext(), this, 0)
        shapeAdapter = SelectionAdapter(requireContext(), this, 1)
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned root to the container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FaceBeautyPanelBinding.inflate(inflater, container, false)
        return viewBinding.getRoot()
    }

    /**
     * Adds edge pixels of horizontal space on both sides of every item, with extra space before
     * the first item and after the last; top and bottom stay 0. The indexed assignment calls
     * Rect.set(left, top, right, bottom).
     */
    private inner class SpacingDecoration(
        private val edge: Int,
        private val firstOffset: Int = 0,
        private val lastOffset: Int = 0
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            rect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(rect, view, parent, state)
            // With a single item, index 0 takes the first branch, so lastOffset is never applied.
            // A view without an adapter position (-1) in a list of 0 items reaches the last-item
            // branch, and otherwise gets the middle spacing.
            val index = parent.getChildAdapterPosition(view)
            if (index == 0) {
                // For example, edge 8 and firstOffset 24 give the first item 32 px on the left and
                // 8 px on the right.
                rect[edge + firstOffset, 0, edge] = 0
            } else if (index + 1 == state.itemCount) {
                rect[edge, 0, edge + lastOffset] = 0
            } else {
                rect[edge, 0, edge] = 0
            }
        }
    }

    /**
     * The category whose panel is open. The makeup tab's seek bar shows and edits the intensity of
     * this category's value.
     */
    private var selectedItem: MakeupClassBean? = null
    /**
     * Shows the panel for one makeup category and fills its two lists. "STICK" categories list
     * their options in the first list and makeups in the second; other categories list makeups in
     * the first list and color options in the second.
     */
    private fun showCategory(item: MakeupClassBean) {
        selectedItem = item
        // The panel is inflated and configured only on the first call; later calls reuse the
        // stored binding and only change adapters and visibility.
        if (categoryBindingOrNull == null) {
            categoryBinding = BarrierRecyclerBinding.bind(
                viewBinding.panelLayout.inflate()
            )

            categoryBinding?.root?.isActivated = contentTranslucent

            categoryBinding?.firstList?.layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            categoryBinding?.firstList?.setHasFixedSize(true)

            // With no context the spacing falls back to 0. The first list gets three times the
            // spacing at both ends, so edge 8 leaves 32 px before the first item.
            val edge = context?.resources?.getDimensionPixelOffset(DimenIds.itemSpacing) ?: 0
            categoryBinding?.firstList?.addItemDecoration(
                SpacingDecoration(edge, edge * 3, edge * 3)
            )

            categoryBinding?.secondList?.layoutManager =
                CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false).apply {
                    centerOffset = resources.getDimensionPixelOffset(DimenIds.itemWidth) / 2
                }

            categoryBinding?.secondList?.addItemDecoration(
                SpacingDecoration(edge)
            )

            categoryBinding?.closeButton?.setOnClickListener(this)
        }
        categoryBindingOrNull?.emptyText?.text = item.title
        // The second list is shown only when the category already has a chosen value; otherwise
        // the empty text shows the title set above. subOptionAdapter is created once and refilled
        // for each "STICK" category.
        if (item.key == "STICK") {
            categoryBindingOrNull?.secondList?.isVisible = item.getValue() != null
            categoryBindingOrNull?.emptyText?.isVisible = item.getValue() == null

            if (subOptionAdapter == null) {
                subOptionAdapter =
                    MakeupClassAdapter(requireContext(), makeupListener)
            }
            subOptionAdapter?.submitOptions(item)
            categoryBindingOrNull?.secondList?.adapter = subOptionAdapter

            categoryBindingOrNull?.firstList?.adapter =
                ShapeOptionAdapter(requireContext(), item, subOptionListener)
        } else {
            // The adapter is assigned only when another one is set, so switching between
            // non-"STICK" categories keeps the same makeupAdapter and only changes its category.
            if (categoryBindingOrNull?.firstList?.adapter != makeupAdapter) {
                categoryBindingOrNull?.firstList?.adapter = makeupAdapter
            }
            makeupAdapter.setCategory(item)
            // Color options come from the category itself when it has any, and stay hidden behind
            // the empty text until a value is chosen.
            if (item.hasOptions() && item.options.isNotEmpty()) {
                categoryBindingOrNull?.secondList?.adapter = ColorCircleAdapter(
                    requireContext(),
                    item,
                    subOptionListener
                )
                categoryBindingOrNull?.emptyText?.isVisible = item.getValue() == null
                categoryBindingOrNull?.secondList?.isVisible = item.getValue() != null
            } else {
                // Otherwise the options come from the chosen value. A missing value or an empty
                // option list clears the second list and shows the empty text.
                val group: MakeupOptionGroup? = item.getValue()
                if (group == null || !group.hasOptions() || group.options.isEmpty()) {
                    categoryBindingOrNull?.secondList?.adapter = null
                    categoryBindingOrNull?.emptyText?.isVisible = true
                } else {
                    categoryBindingOrNull?.secondList?.adapter = ColorCircleAdapter(
                        requireContext(),
                        item.getValue()!!,
                        subOptionListener
                    )
                    categoryBindingOrNull?.emptyText?.isVisible = false
                    categoryBindingOrNull?.secondList?.isVisible = true
                }
            }
        }
        // isInvisible hides the category group while keeping its layout space, and the panel is
        // made visible in its place.
        viewBinding.beautyCategoryGroup.isInvisible = true
        categoryBindingOrNull?.root?.isInvisible = false

        updateSeekBarState()
        // 显示底部面板时启用美颜渲染
        beautyViewModel.setBeautyEnabled(true)

    }

    /**
     * Created for the first "STICK" category and reused afterwards; onDestroyView does not clear
     * it.
     */
    private var subOptionAdapter: MakeupClassAdapter? = null

    /**
     * On skin or shape, the subtitle is enabled when any item differs from its default, and the
     * recover button and value text when any item differs from its original. For example, currents
     * 0.3 and 0.5 with defaults 0.3 and 0.5 and originals 0.0 and 0.5 leave the subtitle off and
     * turn recover on. On makeup, both texts are enabled when any list item is enabled.
     */
    private fun updateButtonStates() = with(viewBinding) {

        beautyTopCheckGroup.checkedRadioButtonId.also {
            if (it == ViewIds.skinTab) {
                val changedFromDefault = skinAdapter.currentList.any { item ->
                    item.currentValue != item.modelAttributeData.defaultValue
                }
                val changedFromOriginal = skinAdapter.currentList.any { item ->
                    item.currentValue != item.modelAttributeData.originalValue
                }
                subtitleText.isEnabled = changedFromDefault
                beautyBottomRecoverBtn.isEnabled = changedFromOriginal
                valueText.isEnabled = changedFromOriginal
                if (!isCompactLayout) {
                    beautyBottomRecoverBtn.isVisible = true
                }
            } else if (it == ViewIds.shapeTab) {
                val changedFromDefault = shapeAdapter.currentList.any { item ->
                    item.currentValue != item.modelAttributeData.defaultValue
                }
                val changedFromOriginal = shapeAdapter.currentList.any { item ->
                    item.currentValue != item.modelAttributeData.originalValue
                }
                subtitleText.isEnabled = changedFromDefault
                beautyBottomRecoverBtn.isEnabled = changedFromOriginal
                valueText.isEnabled = changedFromOriginal
                if (!isCompactLayout) {
                    beautyBottomRecoverBtn.isVisible = true
                }
            } else if (it == ViewIds.makeupTab) {
                var hasChanged = false
                if (concatAdapter.currentList.isNotEmpty()) {
                    for (item in concatAdapter.currentList) {
                        if (item.isEnabled) {
                            hasChanged = true
                            break
                        }
                    }
                }
                subtitleText.isEnabled = hasChanged
                valueText.isEnabled = hasChanged
                if (!isCompactLayout) {
                    beautyBottomRecoverBtn.isVisible = false
                }
            }
        }

        // In the full layout the save button shows only on the makeup tab with no current
        // combination. showRecover also sets this button, so whichever call runs last decides.
        if (!isCompactLayout) {
            beautyBottomSaveBtn.isVisible =
                beautyTopCheckGroup.checkedRadioButtonId == ViewIds.makeupTab && beautyViewModel.currentCombinationFlow.value == null
        }
    }

    /**
     * The recover row is inflated on the first visible request, and its click targets go to
     * onClick. The center layout stays invisible while the category panel or recover row is shown.
     * On the makeup tab the save button is shown exactly when the recover row is hidden.
     */
    fun showRecover(isVisible: Boolean) {
        if (isVisible && recoverBinding == null) {
            recoverBinding = TextPairBinding.bind(
                viewBinding.beautyRecover.inflate()
            ).apply {
                subtitleText.setOnClickListener(this@BeautyPanelFragment)
                titleText.setOnClickListener(this@BeautyPanelFragment)
                titleText.isSelected = true
            }
        }
        recoverBinding?.root?.isActivated = contentTranslucent

        recoverBinding?.root?.isVisible = isVisible
        viewBinding.beautyCenterLayout.isInvisible =
            categoryBindingOrNull?.root?.isVisible == true || isVisible
        if (viewBinding.beautyTopCheckGroup.checkedRadioButtonId == ViewIds.makeupTab) {
            viewBinding.beautyBottomSaveBtn.isVisible = !isVisible
        }

    }

    /**
     * Maps the current value onto the 0–100 bar and the original value onto a 0–1 marker position.
     * For example, min 0, max 2, current 0.7 and original 1.0 give progress 35 and marker 0.5.
     * Equal min and max divide by zero in Double, giving NaN or infinity instead of an exception.
     */
    private fun updateProgress(beautyItem: BeautyBean) = with(viewBinding) {
        val modelAttributeData = beautyItem.modelAttributeData
        val currentValue: Double = beautyItem.currentValue
        val originValue = 1 * ((modelAttributeData.originalValue - modelAttributeData.minValue) / (
                modelAttributeData.maxValue - modelAttributeData.minValue)
                ).toFloat()
        beautySeekBar.progress =
            (100 * ((currentValue - modelAttributeData.minValue) / (modelAttributeData.maxValue - modelAttributeData.minValue))).toInt()
        beautySeekBar.setOutstandingPointPosition(originValue)
    }


    /**
     * 更新SeekBar的可见性和数据
     */
    private fun updateSeekBarState() = with(viewBinding) {
        // Skin and shape show the bar for the adapter's selected item and hide it when getItemAt
        // gives null. On makeup, the bar shows the selected category's value unless it is missing
        // or in clear mode, with the marker at 100 and progress of intensity times 100, so 0.6
        // becomes 60.
        beautyTopCheckGroup.checkedRadioButtonId.also {

            if (it == ViewIds.skinTab) {
                val item: BeautyBean? =
                    skinAdapter.getItemAt(skinAdapter.selectedPosition)

                if (item != null) {
                    updateProgress(item)
                }
                beautySeekBar.isVisible = item != null

            } else if (it == ViewIds.shapeTab) {
                val item: BeautyBean? =
                    shapeAdapter.getItemAt(shapeAdapter.selectedPosition)

                if (item != null) {
                    updateProgress(item)
                }
                beautySeekBar.isVisible = item != null

            } else if (it == ViewIds.makeupTab) {
                val currentMakeup = selectedItem?.getValue()?.let { makeup ->
                    if (makeup.isClearMode) null else makeup
                }

                if (currentMakeup != null) {
                    beautySeekBar.setOutstandingPointPosition(100F)
                    beautySeekBar.progress = (100 * (currentMakeup.intensity)).toInt()
                    beautySeekBar.isVisible = true
                } else {
                    beautySeekBar.isVisible = false
                }
            }
        }
    }

    /**
     * 进度拖动监听器
     */
    private val seekBarListener: DiscreteSeekBar.OnProgressChangeListener =
        object : DiscreteSeekBar.OnProgressChangeListener {
            override fun onStopTrackingTouch(bar: DiscreteSeekBar?) {
                when (viewBinding.beautyTopCheckGroup.checkedRadioButtonId) {
                    ViewIds.skinTab -> skinAdapter.notifyItemChanged(skinAdapter.selectedPosition)
                    ViewIds.shapeTab -> shapeAdapter.notifyItemChanged(shapeAdapter.selectedPosition)
                }
                updateButtonStates()
            }

            override fun onStartTrackingTouch(bar: DiscreteSeekBar?) = Unit
            override fun onProgressChanged(bar: DiscreteSeekBar?, value: Int, fromUser: Boolean) {
                if (fromUser) {
                    with(viewBinding.beautyTopCheckGroup) {
                        checkedRadioButtonId.also {
                            if (it == ViewIds.skinTab) {
                                skinAdapter.getItemAt(skinAdapter.selectedPosition)?.let { beauty ->
                                    val min = beauty.modelAttributeData.minValue
                                    val max = beauty.modelAttributeData.maxValue
                                    val newValue = (max - min) * value / 100.0 + min
                                    beautyViewModel.setMakeupValue(beauty.key, newValue)
                                }
                            } else if (it == ViewIds.shapeTab) {
                                shapeAdapter.getItemAt(shapeAdapter.selectedPosition)?.let { beauty ->
                                    val min = beauty.modelAttributeData.minValue
                                    val max = beauty.modelAttributeData.maxValue
                                    val newValue = (max - min) * value / 100.0 + min
                                    beautyViewModel.setMakeupSubValue(beauty.key, newValue)
                                }
                            } else if (it == ViewIds.makeupTab) {
                                selectedItem?.getValue()?.let { makeup ->
                                    makeup.intensity = value / 100.0
                                    beautyViewModel.setMakeup(makeup)
                                }
                            }
                        }
                    }

                }
            }
        }

    /**
     * Applies the flags to views that already exist and stores the content flag so the category
     * panel and recover row pick it up when inflated later.
     */
    fun updateTranslucent(isContentTranslucent: Boolean, isTopTranslucent: Boolean) {
        viewBinding.sliderLayout.isActivated = isTopTranslucent
        viewBinding.beautySeekBar.isActivated = isTopTranslucent
        contentTranslucent = isContentTranslucent

        viewBinding.headerLayout.isActivated = contentTranslucent
        skinAdapter.setHighlighted(contentTranslucent)
        shapeAdapter.setHighlighted(contentTranslucent)
        concatAdapter.setMultiSelect(contentTranslucent)
        categoryBindingOrNull?.root?.isActivated = contentTranslucent
        recoverBinding?.root?.isActivated = contentTranslucent
    }


    /**
     * Branches on the view id. The reset and restore ids call tab-specific view model methods,
     * notify the whole skin or shape adapter because the view model changed values underneath it,
     * and then recompute the seek bar and buttons. The category close id runs hideAll.
     */
    override fun onClick(view: View) {
        val id = view.id
        if (id == ViewIds.backButton) {
            beautyViewModel.emitEventTime()
        } else if (id == ViewIds.resetButton) {
            when (viewBinding.beautyTopCheckGroup.checkedRadioButtonId) {
                ViewIds.skinTab -> {
                    beautyViewModel.redo()
                    skinAdapter.notifyDataSetChanged()
                }

                ViewIds.shapeTab -> {
                    beautyViewModel.undo()
                    shapeAdapter.notifyDataSetChanged()
                }

                ViewIds.makeupTab -> {
                    beautyViewModel.resetMakeup()
                    faceViewModel.refresh()
                }
            }
            updateSeekBarState()
            updateButtonStates()
        } else if (id == ViewIds.clearCombinationButton || id == ViewIds.clearCombinationText) {
            beautyViewModel.clearCombination()
            beautyRepository.setCombination(null)
            // Runs in the view lifecycle scope, so it is cancelled with the view. Only the first
            // emission of makeupParamsFlow is read, and an empty map leaves nothing reapplied
            // after the clear.
            viewLifecycleOwner.lifecycleScope.launch {
                val makeupParams = beautyRepository.makeupParamsFlow.first()
                if (makeupParams.isNotEmpty()) {
                    beautyViewModel.applyCustomMakeups(makeupParams)
                    faceViewModel.onParamsChanged(makeupParams)
                }
            }

        } else if (id == ViewIds.restoreButton || id == ViewIds.restoreText) {
            when (viewBinding.beautyTopCheckGroup.checkedRadioButtonId) {
                ViewIds.skinTab -> {
                    beautyViewModel.restoreDefaults()
                    skinAdapter.notifyDataSetChanged()
                }

                ViewIds.shapeTab -> {
                    beautyViewModel.clearRenderState()
                    shapeAdapter.notifyDataSetChanged()
                }
            }
            updateSeekBarState()
            updateButtonStates()
        } else if (id == ViewIds.renameButton) {
            RenameMakeupFragment().show(
                parentFragmentManager,
                RenameMakeupFragment::class.java.simpleName
            )
        } else if (id == ViewIds.categoryCloseButton) {
            hideAll()
        }
    }

    /**
     * Called by skinAdapter or shapeAdapter. A null item hides the seek bar, and a negative
     * position skips the scroll.
     */
    override fun onItemSelected(beautyItem: BeautyBean?, position: Int) {
        viewBinding.beautySeekBar.isVisible = beautyItem != null
        if (position >= 0) {
            viewBinding.itemRecycler.smoothScrollToPosition(position)
        }
        if (beautyItem != null) {
            updateProgress(beautyItem)
        }

    }

    /**
     * Pending delayed selections are dropped, and the lazily inflated bindings are released so a
     * new view inflates them again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
        categoryBinding = null
        recoverBinding = null
    }


}
