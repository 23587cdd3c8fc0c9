/*
 * Shows a paged guide over the fixed GUIDE_ITEMS list in a ViewPager2, with a tab strip as its
 * page indicator, and a native ad slot in prepare4AdLayout. A page-change callback rewrites the
 * text outside the pager, the button state and the ad visibility for each page. The next button
 * and the system back button follow the same rule: move forward one page, or call
 * viewModel.emitTimestamp() on the last page. The ad is requested under a timeout when the view is
 * created and shown on each onStart. Bottom padding follows the navigation bar height from the
 * activity-scoped view model while the fragment is resumed.
 */
package camera.host

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.base.StringIds
import app.base.StyleIds
import app.checksum.StringResources
import beauty.viewmodel.SystemBarViewModel
import binding.IconItemBinding
import binding.TabScreenBinding
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.google.android.material.tabs.TabLayoutMediator
import device.getApplication
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class OnboardingFragment : Fragment() {

    private val viewModel: SystemBarViewModel by activityViewModels()

    private lateinit var viewBinding: TabScreenBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = TabScreenBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.onBackPressedDispatcher?.addCallback(this, backCallback)
    }

    override fun onStart() {
        super.onStart()
        // When applicationContext is not an Application, the ad call is skipped.
        requireContext().getApplication()?.let { application ->
            AdsHelper.getInstance(application).showNativeAd(viewBinding.prepare4AdLayout)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        viewBinding.run {
            viewPager.adapter = GuidePagerAdapter()

            // The tab configuration lambda is empty, so tabs carry no text and only mark the
            // current page.
            TabLayoutMediator(tabLayout, viewPager) { _, _ ->
            }.attach()

            titleText.setOnClickListener { onNextClicked(it) }

            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // With four items, only position 3 counts as the last page.
                    val isLastPage = position == GUIDE_ITEMS.size - 1
                    titleText.setText(if (isLastPage) StringResources.lastPageText else StringResources.nextPageText)

                    titleText.isSelected = isLastPage

                    // 3페이지마다 1개 광고, 나머지 페이지에는 광고 없음
                    val showAd = position % 3 == 0
                    // With four pages, positions 0 and 3 show the ad slot, and positions 1 and 2
                    // hide it.
                    prepare4AdLayout.visibility = if (showAd) View.VISIBLE else View.GONE

                    // Pages only draw the image, so the title and description live outside the
                    // pager and are replaced on each page change.
                    actionText.setText(GUIDE_ITEMS[position].title)
                    subtitleText.setText(GUIDE_ITEMS[position].desc)
                }
            })
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Limits the ad creation call to 3500 ms, after which the block is cancelled.
            withTimeout(3500) {
                requireContext().getApplication()?.let { application ->
                    val promotionAdsManager = AdsHelper.getInstance(application)
                    promotionAdsManager.createInAppNativeAdsWhite(
                        requireContext(),
                        viewBinding.prepare4AdLayout
                    )
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the fragment is at least RESUMED, and it restarts on each
            // resume.
            viewModel.windowInfoState.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collect {
                    // Other sides are reset to 0, and only the bottom inset is kept.
                    viewBinding.root.setPadding(0, 0, 0, it.navigationBarHeight)
                }
        }
    }

    /**
     * Enabled from construction and tied to the fragment lifecycle in onCreate, so back presses
     * step through pages instead of leaving the screen.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewBinding.viewPager.currentItem == GUIDE_ITEMS.size - 1) {
                viewModel.emitTimestamp()
            } else {
                viewBinding.viewPager.currentItem++
            }
        }
    }

    /**
     * Uses the same rule as backCallback, so the button and back press behave alike.
     */
    private fun onNextClicked(view: View) {
        if (viewBinding.viewPager.currentItem == GUIDE_ITEMS.size - 1) {
            viewModel.emitTimestamp()
        } else {
            viewBinding.viewPager.currentItem++
        }
    }

    private data class GuideItem(
        @StringRes val title: Int,
        @StringRes val desc: Int,
        @DrawableRes val image: Int,
    )

    /**
     * Inner so that it can use the fragment's layoutInflater for each page.
     */
    private inner class GuidePagerAdapter : RecyclerView.Adapter<GuideViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideViewHolder {
            return GuideViewHolder(IconItemBinding.inflate(layoutInflater, parent, false))
        }

        override fun onBindViewHolder(holder: GuideViewHolder, position: Int) {
            holder.bind(GUIDE_ITEMS[position])
        }

        override fun getItemCount(): Int = GUIDE_ITEMS.size

    }

    private inner class GuideViewHolder(
        private val binding: IconItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: GuideItem) {
            // Only the image field is bound here.
            binding.icon.setImageResource(item.image)
        }
    }

    companion object {
        /**
         * List order is page order, and its size decides both the last-page check and the page
         * count.
         */
        private val GUIDE_ITEMS = listOf(
            GuideItem(StyleIds.styleSlotB, StyleIds.styleSlotA, StringIds.stringSlotA),
            GuideItem(StyleIds.styleSlotD, StyleIds.styleSlotC, StringIds.stringSlotB),
            GuideItem(StyleIds.styleSlotF, StyleIds.styleSlotE, StringIds.stringSlotC),
            GuideItem(StyleIds.styleSlotH, StyleIds.styleSlotG, StringIds.stringSlotD),
        )
    }

}
