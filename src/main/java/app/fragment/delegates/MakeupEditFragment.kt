/*
 * Hosts a photo makeup editor: a GL preview driven by photoController, a five-tab strip whose tabs
 * swap panel fragments into tab_container, an intensity slider and a sticker panel. The image path
 * and an optional UserIntent arrive through the arguments Bundle. onCreate attaches the controller
 * only when a path exists, and onViewCreated builds the tabs and then applies the intent once the
 * fragment is resumed. The selected tab is kept as a Mode in tabViewModel; the slider writes
 * intensity into editViewModel for that mode, and a combined flow maps that mode's intensity back
 * to slider progress. A rendered bitmap is saved through MediaStorage, and the result opens either
 * a picker or a PreviewFragment.
 */
package app.fragment.delegates

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed

import anim.hideAnimated
import anim.showAnimated

import billing.InAppBillingAndAdsManager

import ui.StickerUiCallback

import com.bumptech.glide.Glide
import com.fenvaro.camera.makeup.commonui.data.FilterIntent
import com.fenvaro.camera.makeup.commonui.data.LookIntent
import com.fenvaro.camera.makeup.commonui.data.MakeupIntent
import com.fenvaro.camera.makeup.commonui.data.ShapeIntent
import com.fenvaro.camera.makeup.commonui.data.SkinIntent
import com.fenvaro.camera.makeup.commonui.data.StickerIntent
import com.fenvaro.camera.makeup.commonui.data.UserIntent
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout

import databinding.FragmentMakeupEditBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import app.mediasave.MediaStorage

import hd.filter.camera.R
import panel.FilterFragment
import panel.LookFragment
import panel.MakeupFragment
import panel.ShapeFragment
import panel.SkinFragment

import makeup.bridge.MakeupView

import app.editor.preview.PreviewFragment

import app.makeup.sticker2.StickerIntentFragment

import editor.EditorViewModel

import app.beauty2.BeautyViewModel
import app.beauty2.StickerViewModel

/**
 * photoController, inAppBillingAndAdsManager and uiCallback are public lateinit fields that the
 * creator must assign before they are first read; reading one unassigned throws
 * UninitializedPropertyAccessException.
 */
class MakeupEditFragment : BaseFragment, View.OnClickListener {

    private lateinit var viewBinding: FragmentMakeupEditBinding
    /**
     * Scoped to the activity, so the sticker selection is shared with other fragments of that
     * activity.
     */
    private val stickerViewModel: StickerViewModel by activityViewModels()

    /**
     * Holds the makeup, shape, skin, filter and look state that the slider, the tab panels and the
     * user intent all read and write.
     */
    private val editViewModel: BeautyViewModel by viewModels()

    /**
     * Same class and default key as editViewModel in this fragment's ViewModelStore, so both
     * delegates resolve to one instance.
     */
    private val adjustViewModel: BeautyViewModel by viewModels()

    /**
     * Holds the current Mode; the tab listener sets it, and both the slider listener and the
     * progress flow branch on it.
     */
    private val tabViewModel: EditorViewModel by viewModels()

    lateinit var photoController: MakeupView
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager
    lateinit var uiCallback: StickerUiCallback
    private var imagePath: String? = null
    private var userIntent: UserIntent? = null

    companion object {

        /**
         * Tab titles in tab order; index i here must match key i in tabFragments and the
         * position-to-Mode mapping in tabSelectedListener.
         */
        @JvmStatic
        private val tabIds = arrayOf(
            R.string.look,    // Look
            R.string.makeup,  // Makeup
            R.string.filter,  // Filter
            R.string.shape,   // Shape
            R.string.skin     // Skin
        )

        /**
         * Panel class for each tab position. Its class name also serves as the fragment tag used
         * to replace and later remove that panel. Each class needs a public no-argument
         * constructor because showTabFragment builds it by reflection.
         */
        @JvmStatic
        private val tabFragments: Map<Int, Class<out Fragment>> = mapOf(
            0 to LookFragment::class.java,
            1 to MakeupFragment::class.java,
            2 to FilterFragment::class.java,
            3 to ShapeFragment::class.java,
            4 to SkinFragment::class.java
        )
    }

    /**
     * Used when the system recreates the fragment; the restored arguments Bundle still carries the
     * path and intent for onCreate.
     */
    constructor() : super()

    constructor(
        imageFilePath: String,
        userIntent: UserIntent?
    ) : super() {
        // Kept in arguments rather than fields so they survive recreation; the keys must match the
        // reads in onCreate.
        val bundle = Bundle().apply {
            putString("edit_media_file_path", imageFilePath)
            putParcelable("edit_user_intent", userIntent)
        }
        setArguments(bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so it is active only while this
        // fragment is started and is removed when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this, backPressCallback
        )

        imagePath = arguments?.getString("edit_media_file_path")
        userIntent = arguments?.let {
            BundleCompat.getParcelable(it, "edit_user_intent", UserIntent::class.java)
        }

        // Without a path the method returns before attach, so the controller is never given
        // photoListener; getPhotoId relies on this for its non-null assertion.
        if (imagePath == null) {
            return
        }

        // Passes the fragment lifecycle and photoListener, through which the controller obtains
        // the image id and the GL surface and delivers the rendered bitmap.
        photoController.attach(lifecycle, photoListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentMakeupEditBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = viewBinding
        super.onViewCreated(view, savedInstanceState)

        // Leaving through the toolbar first shows an interstitial ad and finishes the activity
        // only from the ad's callback; with no activity attached nothing happens.
        binding.toolbar.setNavigationOnClickListener {
            val activity = this@MakeupEditFragment.activity
            if (activity == null) {
                return@setNavigationOnClickListener
            }
            inAppBillingAndAdsManager.showInterstitialAd(activity) {
                activity.finish()
            }
        }
        binding.stickerButton.setOnClickListener(this)
        binding.previewControlDismissView.setOnClickListener(this)
        binding.saveButton.setOnClickListener(this)

        binding.intensitySlider.addOnChangeListener(sliderListener)
        // Holding the button disables the controller, and release or cancel enables it again.
        // Returning true consumes every event, so no click fires.
        binding.compareButton.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    photoController.setEnabled(false)
                    binding.compareButton.isPressed = true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    photoController.setEnabled(true)
                    binding.compareButton.isPressed = false
                }
            }
            true
        }

        // TabLayout selects the first tab as it is added, before the listener below is registered,
        // so that selection fires no callback.
        tabIds.forEach { id ->
            val newTab = binding.tabLayout.newTab()
            newTab.setText(id)
            binding.tabLayout.addTab(newTab)
        }
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener)

        val intent = userIntent
        if (intent == null || intent is StickerIntent) {
            // Clearing the selection and reselecting tab 0 makes onTabSelected run for it, which
            // loads LookFragment and sets Mode.Look. Other intents choose their own tab in
            // applyUserIntent.
            binding.tabLayout.selectTab(null)
            binding.tabLayout.getTabAt(0)?.let(binding.tabLayout::selectTab)
        }
        userIntent?.let(::applyUserIntent)

        // Each new sticker selection asks the GL view to redraw, but only while resumed.
        viewLifecycleOwner.lifecycleScope.launch {
            stickerViewModel.selectedSticker
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collect { binding.previewView.requestRender() }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Maps the active mode's intensity to slider progress. Makeup and filter intensities
            // are fractions scaled by 100. Shape and skin are normalised to their range: with min
            // -1, max 1 and intensity 0, the result is (0 - -1) / 2 * 100 = 50. Look and any other
            // mode yield null, which leaves the slider unchanged.
            combine(
                editViewModel.makeupState,
                editViewModel.selectedShape,
                editViewModel.selectedSkin,
                editViewModel.filterIntensity,
                tabViewModel.mode
            ) { makeup, shape, skin, filterIntensity, currentTab ->
                when (currentTab) {
                    EditorViewModel.Mode.Makeup -> makeup?.let { (it.intensity * 100).toFloat() }
                    EditorViewModel.Mode.Filter -> (filterIntensity * 100).toFloat()
                    EditorViewModel.Mode.Shape -> shape?.let {
                        ((it.intensity - it.modelAttributeData.minRange) / (it.modelAttributeData.maxRange - it.modelAttributeData.minRange) * 100).toFloat()
                    }
                    EditorViewModel.Mode.Skin -> skin?.let {
                        ((it.intensity - it.modelAttributeData.minRange) / (it.modelAttributeData.maxRange - it.modelAttributeData.minRange) * 100).toFloat()
                    }
                    else -> null
                }
            }
                .flowWithLifecycle(lifecycle)
                .collect { progress ->
                    if (progress != null && !progress.isNaN()) {
                        // Null or NaN progress is skipped; any other value is clamped to 0..100
                        // before it is set.
                        binding.intensitySlider.value = progress.coerceIn(0f, 100f)
                    }
                }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Save does nothing here beyond releasing the controller.
            R.id.save_button -> {
                photoController.release()
            }

            R.id.sticker_button -> forwardStickerIntent()
            // Tapping the dismiss overlay closes the sticker panel if it is shown, and always
            // hides the overlay itself.
            R.id.preview_control_dismiss_view -> {
                val bottom: FrameLayout = viewBinding.bottomInterlayer4Sticker
                if (bottom.visibility == View.VISIBLE) {
                    bottom.hideAnimated { }
                }
                viewBinding.previewControlDismissView.visibility = View.GONE
            }
        }
    }

    /**
     * Enabled from creation, so it handles back presses while this fragment is started. It first
     * closes an open sticker panel; otherwise it leaves through an interstitial ad, as the toolbar
     * does.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when (viewBinding.bottomInterlayer4Sticker.visibility) {
                View.VISIBLE -> {
                    viewBinding.bottomInterlayer4Sticker.run {
                        hideAnimated {
                            // The overlay is hidden only when hideAnimated reports false.
                            if (!it) {
                                viewBinding.previewControlDismissView.visibility = View.GONE
                            }
                        }
                    }
                }
                else -> {
                    val activity = this@MakeupEditFragment.activity
                    if (activity == null) {
                        return
                    }
                    inAppBillingAndAdsManager.showInterstitialAd(activity) {
                        activity.finish()
                    }
                }
            }
        }
    }

    /**
     * Receives showAnimated's completion flag. Only false reveals the dismiss overlay; true leaves
     * it unchanged.
     */
    private fun setPreviewControlVisible(visible: Boolean) {
        if (!visible) {
            viewBinding.previewControlDismissView.visibility = View.VISIBLE
        }
    }

    private val photoListener = object : MakeupView.PhotoCallback {

        // Saves the bitmap with 0 as the third argument and passes the resulting Uri and
        // orientation pair to onPhotoSaved; without a context the bitmap is dropped.
        override fun onPhotoReady(image: Bitmap) {
            val contentResolver: ContentResolver? = context?.contentResolver
            if (contentResolver == null) {
                return
            }
            MediaStorage.saveImage(contentResolver, image, 0) { result ->
                onPhotoSaved(result)
            }
        }

        // The non-null assertion holds because attach is reached only when imagePath is set.
        override fun getPhotoId(): String = imagePath!!

        override fun getPreviewView(): GLSurfaceView = viewBinding.previewView
    }

    private fun onPhotoSaved(pair: Pair<Uri?, String?>) {
        val uri = pair.first
        val orientation = pair.second
        // Stops when saving gave no Uri or the fragment has left its host, since requireContext
        // and the fragment managers below need an attached fragment.
        if (uri == null || isDetached || !isAdded) {
            return
        }
        // A true result means the callback opened its own picker, so no preview is added.
        if (uiCallback.openPicker(requireContext(), parentFragmentManager, uri, orientation, false)) {
            return
        }
        try {
            val glide = Glide.with(requireContext())
            // Starts loading the saved image into Glide ahead of the preview.
            glide.asBitmap().load(uri).preload()
            childFragmentManager.beginTransaction().run {
                add(R.id.result_container, PreviewFragment(uri, 1))
                // commitAllowingStateLoss lets the add go through even if the save finishes after
                // state was saved, although the transaction may then be lost on restore.
                commitAllowingStateLoss()
            }
        } catch (ignored: IllegalArgumentException) {
        }
    }

    private val sliderListener = object : Slider.OnChangeListener {
        override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
            // Programmatic changes, such as those from the progress collector, are ignored so they
            // are not written back into the view model.
            if (!fromUser) return
            when (tabViewModel.mode.value) {
                EditorViewModel.Mode.Makeup -> {
                    editViewModel.makeupState.value?.apply {
                        // This is the inverse of the progress mapping: slider 35 sets makeup
                        // intensity 0.35.
                        intensity = (value / 100).toDouble()
                        editViewModel.applyMakeup(this)
                    }
                }
                EditorViewModel.Mode.Filter -> {
                    editViewModel.setFilterIntensity((value / 100).toDouble())
                }

                EditorViewModel.Mode.Shape -> {
                    editViewModel.selectedShape.value?.apply {
                        // Slider 50 with range -1..1 gives -1 + 2 * 0.5 = 0.
                        intensity = (modelAttributeData.minRange + (modelAttributeData.maxRange - modelAttributeData.minRange) * (value / 100))
                        editViewModel.applyShapeAdjust(this)
                    }
                }
                EditorViewModel.Mode.Skin -> {
                    editViewModel.selectedSkin.value?.apply {
                        intensity = (modelAttributeData.minRange + (modelAttributeData.maxRange - modelAttributeData.minRange) * (value / 100))
                        editViewModel.applySkinBundle(this)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Swaps panel fragments and the Mode in step with tab selection.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab == null) return
            try {
                val position = tab.position
                // Only positions 0..4, the keys of tabFragments, get a panel.
                if (position in 0 until 5) {
                    showTabFragment(position)
                }
                when (position) {
                    0 -> tabViewModel.setMode(EditorViewModel.Mode.Look)
                    1 -> tabViewModel.setMode(EditorViewModel.Mode.Makeup)
                    2 -> tabViewModel.setMode(EditorViewModel.Mode.Filter)
                    3 -> tabViewModel.setMode(EditorViewModel.Mode.Shape)
                    4 -> tabViewModel.setMode(EditorViewModel.Mode.Skin)
                }
            } catch (ignored: IllegalStateException) {}
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            if (tab == null) return
            // Removes the panel found by its class-name tag; when none is found, an empty
            // transaction is committed.
            val tabClass: Class<out Fragment>? = tabFragments[tab.position]
            tabClass?.name?.let { tag ->
                try {
                    childFragmentManager.beginTransaction().also { fragmentTransaction ->
                        childFragmentManager.findFragmentByTag(tag)?.run {
                            fragmentTransaction.remove(this)
                        }
                    }.commit()
                } catch (ignored: IllegalStateException) {}
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {}

        private fun showTabFragment(index: Int) {
            childFragmentManager.beginTransaction().run {
                tabFragments[index]?.run {
                    // A new panel instance is built on every selection, so panel state is not kept
                    // across tab switches.
                    val fragment = getConstructor().newInstance() as Fragment

                    replace(
                        R.id.tab_container,
                        fragment,
                        name
                    )
                }
                commit()
            }
        }
    }

    private fun forwardStickerIntent(stickerIntent: StickerIntent? = null) {
        // A StickerIntentFragment is added only when none exists. An existing one does not receive the
        // given intent.
        if (childFragmentManager.findFragmentByTag(StickerIntentFragment::class.java.name) == null) {
            childFragmentManager.beginTransaction().run {
                replace(
                    R.id.bottom_interlayer_4_sticker,
                    if (stickerIntent != null) StickerIntentFragment(stickerIntent)
                    else StickerIntentFragment(),
                    StickerIntentFragment::class.java.name
                )
            }.commit()
        }

        viewBinding.bottomInterlayer4Sticker.run {
            showAnimated {
                setPreviewControlVisible(it)
            }
        }
    }

    /**
     * 应用滤镜逻辑
     */
    private fun applyFilterIntent(stickerIntent: FilterIntent) {
        // A negative position only switches to the filter tab. Otherwise the code waits, while
        // resumed, for the first non-empty filter list and takes the item at filterPosition. For
        // example, position 3 in a list of 10 applies the fourth filter and selects tab 2, while
        // position 12 gives null and changes nothing.
        val index = stickerIntent.filterPosition
        if (index > -1){
            viewLifecycleOwner.lifecycleScope.launch {
                val filter = editViewModel.filterListState
                    .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                    .filter { it.isNotEmpty() }
                    .catch { }
                    .map { it.getOrNull(stickerIntent.filterPosition) }
                    .first()
                if (filter != null) {
                    editViewModel.updateFilter(filter)
                    viewBinding.tabLayout.getTabAt(2)?.let(viewBinding.tabLayout::selectTab)
                }
            }
        }else{
            viewBinding.tabLayout.getTabAt(2)?.let(viewBinding.tabLayout::selectTab)
        }
    }

    private fun applyLookIntent(lookIntent: LookIntent) {
        // 使用 characterId 和 lookId 的组合来区分不同的 look
        val characterId = lookIntent.lookCategoryKey
        val lookId = lookIntent.lookItemKey

        if (characterId == null || lookId == null) {
            // 如果 characterId 或 lookId 为空，则必须直接跳转到 look tab
            viewBinding.tabLayout.selectTab(null)
            viewBinding.tabLayout.getTabAt(0)?.let(viewBinding.tabLayout::selectTab)
            return
        }

        // 仅当 characterId 和 lookId 都有效时，才执行应用 look 的逻辑
        viewLifecycleOwner.lifecycleScope.launch {
            // Waits for the first non-empty look group list, then finds the category whose key is
            // characterId and, inside it, the look whose key is lookId; if either is missing,
            // nothing is applied and the tab stays.
            val categories = editViewModel.lookGroupList
                .flowWithLifecycle(lifecycle)
                .filter { it.isNotEmpty() }
                .first()
            val look = categories.find { category ->
                category.key == characterId
            }?.looks?.find { look ->
                look.key == lookId
            }
            if (look != null) {
                editViewModel.applyLook(look)
                // The selection is cleared first so that tab 0 fires onTabSelected even if it is
                // already selected.
                viewBinding.tabLayout.selectTab(null)
                viewBinding.tabLayout.getTabAt(0)?.let(viewBinding.tabLayout::selectTab)
            }
        }
    }

    /**
     * 应用用户意图
     */
    private fun applyUserIntent(userIntent: UserIntent) {
        viewLifecycleOwner.lifecycleScope.launch {
            // withResumed runs the block once the lifecycle is at least RESUMED. The block cannot
            // suspend, so the branches that wait on flows launch their own coroutines.
            lifecycle.withResumed<Unit> {
                when (userIntent) {
                    is StickerIntent -> forwardStickerIntent(
                        userIntent
                    )
                    is FilterIntent -> {
                        applyFilterIntent(userIntent)
                    }
                    is SkinIntent -> {
                        if (userIntent.position > -1) {
                            viewLifecycleOwner.lifecycleScope.launch {
                                // Reads the current skin list without waiting. If the list is
                                // still empty or the position is out of range, no skin is applied,
                                // but tab 4 is still selected.
                                editViewModel.skinList.value.getOrNull(userIntent.position)?.let(editViewModel::applySkinBundle)
                                viewBinding.tabLayout.getTabAt(4)?.let(viewBinding.tabLayout::selectTab)
                            }
                        } else {
                            viewBinding.tabLayout.getTabAt(4)?.let(viewBinding.tabLayout::selectTab)
                        }
                    }
                    is LookIntent -> {
                        applyLookIntent(userIntent)
                    }
                    is MakeupIntent -> {
                        // Makeup and shape intents only switch tabs.
                        viewBinding.tabLayout.getTabAt(1)?.let(viewBinding.tabLayout::selectTab)
                    }
                    is ShapeIntent -> {
                        viewBinding.tabLayout.getTabAt(3)?.let(viewBinding.tabLayout::selectTab)
                    }
                    else -> {}
                }
            }
        }
    }

}
