package app.background

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.fenvaro.camera.makeup.commonui.data.StickerIntent
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import makeup.sticker.adapter.StickerCategoryPagerAdapter
import makeup.sticker.databinding.FragmentStickerBinding
import app.beauty2.StickerViewModel

/**
 * Base fragment that shows sticker categories as tabs over a pager.
 */
abstract class StickerPanelFragment : BaseHiltFragment {

    companion object {
        private const val KEY_STICKER_INTENT = "sticker_intent"
    }

    /**
     * The view model is scoped to the parent fragment, so this panel shares one instance with it
     * and must be hosted inside a parent fragment or requireParentFragment throws.
     */
    private val viewModel: StickerViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )
    private lateinit var viewBinding: FragmentStickerBinding
    private lateinit var adapter: StickerCategoryPagerAdapter
    private var stickerIntent: StickerIntent? = null
    private var categoriesReady = false
    private var bundleSelectPending = false
    /**
     * Defaults to index 1, which is the "hot" tab once the fixed tabs are prepended (0 "my", 1
     * "hot", 2 "latest"); the page listener keeps it updated so each new category list restores
     * the user's tab.
     */
    private var currentPage = 1

    /**
     * Subclasses supply the host that the pager adapter uses to build its pages; it is called once
     * per view creation.
     */
    protected abstract fun createStickerProvider(): StickerPanelHost

    constructor() : super()

    /**
     * The intent goes into the arguments so it survives fragment recreation, which uses the
     * no-argument constructor.
     */
    constructor(stickerIntent: StickerIntent) : super() {
        val args = Bundle()
        args.putParcelable(KEY_STICKER_INTENT, stickerIntent)
        arguments = args
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            stickerIntent = BundleCompat.getParcelable(args, KEY_STICKER_INTENT, StickerIntent::class.java)
            // Set only when an intent was parsed; it is consumed by the first completed category
            // submission.
            bundleSelectPending = stickerIntent != null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentStickerBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts disabled until the selected-sticker flow reports a non-null sticker.
        viewBinding.clearButton.isEnabled = false
        viewBinding.clearButton.setOnClickListener {
            viewModel.clearSelectedSticker()
        }

        val stickerProvider = createStickerProvider()
        adapter = StickerCategoryPagerAdapter(this, stickerProvider)
        viewBinding.viewPager.offscreenPageLimit = 1
        viewBinding.viewPager.adapter = adapter

        viewBinding.viewPager.registerOnPageChangeCallback(pageChangeListener)

        // Each tab takes its category title and shows a red badge only while the category is
        // flagged new or updated; otherwise any earlier badge is removed.
        TabLayoutMediator(viewBinding.tabLayout, viewBinding.viewPager) { tab, position ->
            adapter.getCategory(position)?.let { category ->
                tab.text = category.title
                if (category.isNewOrUpdate) {
                    tab.orCreateBadge.backgroundColor = android.graphics.Color.RED
                } else {
                    tab.removeBadge()
                }
            }
        }.attach()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view lifecycle is at least CREATED and restarts if it
            // drops below and returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.categories.collect { categories ->
                    // Fixed tabs surround the loaded categories
                    val list = ArrayList<StickerCategory>()
                    list.add(StickerCategory("my", getString(res.R.string.label_sticker_tab_mine), -1, -1))
                    list.add(StickerCategory("hot", getString(res.R.string.label_sticker_tab_hot), -1, -1))
                    list.add(StickerCategory("latest", getString(res.R.string.label_sticker_tab_recent), -1, -1))
                    list.addAll(categories)
                    list.add(StickerCategory("custom", getString(res.R.string.label_sticker_tab_custom), -1, -1))
                    // In the completion callback, the pager returns to currentPage, and only on
                    // the first pass with a pending bundle does it jump to that bundle's category,
                    // so later emissions do not override the user's tab.
                    adapter.submitCategories(list) {
                        categoriesReady = true
                        viewBinding.viewPager.setCurrentItem(currentPage, false)
                        if (bundleSelectPending) {
                            bundleSelectPending = false
                            scrollToBundleCategory()
                        }
                    }
                    // The loading placeholder is hidden after the first emission, even if the
                    // loaded list is empty, since the fixed tabs still exist.
                    viewBinding.shimmerLayout.stopShimmer()
                    viewBinding.loadingView.visibility = View.GONE
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Uses the fragment lifecycle, so the button state updates only while the fragment is
            // RESUMED.
            viewModel.selectedSticker.flowWithLifecycle(
                lifecycle = lifecycle,
                minActiveState = Lifecycle.State.RESUMED
            ).collect {
                viewBinding.clearButton.isEnabled = it != null
            }
        }
    }

    /**
     * Looks up the bundle's sticker in a coroutine, then scans the adapter linearly and selects
     * the first category whose name matches; a null result or no match leaves the page unchanged.
     */
    fun scrollToBundleCategory() {
        val bundleName = stickerIntent?.bundleName ?: return

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getStickerByBundleName(bundleName)?.let { res ->
                for (i in 0 until adapter.itemCount) {
                    val category = adapter.getCategory(i)
                    if (category?.name == res.categoryName) {
                        viewBinding.viewPager.setCurrentItem(i, false)
                        break
                    }
                }
            }
        }
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        // Records the position and, when the category is flagged new, sends the view model a copy
        // with the flag cleared instead of changing the adapter's object in place.
        override fun onPageSelected(position: Int) {
            currentPage = position
            adapter.getCategory(position)?.let { category ->
                viewLifecycleOwner.lifecycleScope.launch {
                    if (category.isNewOrUpdate) {
                        val updatedCategory = category.copy()
                        updatedCategory.isNewOrUpdate = false
                        viewModel.updateCategory(updatedCategory)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here stops the listener from firing for a pager whose view has been
        // destroyed.
        viewBinding.viewPager.unregisterOnPageChangeCallback(pageChangeListener)
    }
}
