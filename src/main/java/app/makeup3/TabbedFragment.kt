/*
 * Shows makeup categories as swipeable pages with a matching tab strip, kept in sync with a
 * BeautyViewModel shared through the parent fragment. The view model's makeup list fills the pager
 * adapter, and TabLayoutMediator builds each tab from the adapter's item at that position. Swiping
 * to a page sends that page's makeup bean, or null, back to the view model. While the fragment is
 * resumed, change events refresh each tab's availability badge and the look-applied state enables
 * the reset button; subclasses only supply the tint.
 */
package app.makeup3

import hd.filter.camera.R
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.beauty2.BeautyViewModel
import app.databinding.TabbedFragmentBinding
import app.makeup.adapter.MakeupPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch

abstract class TabbedFragment : Fragment() {
    /**
     * The view model is scoped to the parent fragment, so it is shared with the parent and any
     * sibling using the same owner; requireParentFragment throws if there is no parent fragment.
     */
    private val viewModel by viewModels<BeautyViewModel>({ requireParentFragment() })

    lateinit var viewBinding: TabbedFragmentBinding

    /**
     * Applied both to the tab label text and to the badge background, so both follow the tab's
     * selected and unselected states.
     */
    abstract val tabTintList: ColorStateList

    lateinit var adapter: MakeupPagerAdapter

    /**
     * When a page is selected, its item's makeup bean goes to the view model, and a missing item
     * or bean clears the state with null.
     */
    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // The adapter is only created in onViewCreated
            if (this@TabbedFragment::adapter.isInitialized) {
                val makeupBean = adapter.getItem(position)?.makeupBean
                if (makeupBean != null)
                    viewModel.setMakeupState(makeupBean)
                else
                    viewModel.setMakeupState(null)
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        viewBinding = TabbedFragmentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = MakeupPagerAdapter(this)

        // Keeps one page on each side of the current one alive, so neighbouring pages are not
        // rebuilt on every swipe.
        viewBinding.viewPager.offscreenPageLimit = 1
        viewBinding.viewPager.adapter = adapter
        viewBinding.viewPager.registerOnPageChangeCallback(pageChangeCallback)

        // Called once per position when the mediator attaches; a position whose item is null keeps
        // a default tab with no custom view or badge.
        TabLayoutMediator(viewBinding.tabLayout, viewBinding.viewPager) { tab, position ->
            val makeupClassBean = adapter.getItem(position)

            if (makeupClassBean != null) {
                tab.setCustomView(R.layout.tab_item)
                // A zero resource id means there is no string resource, so the plain name is shown
                // instead.
                if (makeupClassBean.resourceId != 0) {
                    tab.setText(makeupClassBean.resourceId)
                } else {
                    tab.text = makeupClassBean.resourceName
                }

                // The tab_item layout must contain a view with the badge id, otherwise the !!
                // throws while the tab is built.
                tab.view.findViewById<View>(R.id.badge)!!.apply {
                    this.isVisible = makeupClassBean.isAvailable
                    backgroundTintList = tabTintList
                }
                tab.view.findViewById<TextView>(android.R.id.text1)?.setTextColor(tabTintList)
            }
        }.attach()

        // Swaps the label style between the selected and unselected text appearances; reselecting
        // a tab changes nothing.
        viewBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.view?.findViewById<TextView?>(android.R.id.text1)
                    ?.setTextAppearance(R.style.TabTextSelected)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.view?.findViewById<TextView?>(android.R.id.text1)
                    ?.setTextAppearance(R.style.TabTextUnselected)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        viewBinding.actionButton.setOnClickListener {
            viewModel.resetMakeup()
        }

        // Collected while the fragment is at least STARTED, and each emitted list replaces the
        // adapter's items.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.makeupList
                .flowWithLifecycle(lifecycle)
                .collect { list ->
                    adapter.setItems(list)
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.makeupChangedFlow.flowWithLifecycle(
                lifecycle,
                minActiveState = Lifecycle.State.RESUMED
            ).collect {
                // Walks every position and toggles its badge, treating a null item as unavailable.
                // isInvisible keeps the badge's space in the tab, unlike the isVisible used when
                // the tab is built.
                val itemCount = adapter.itemCount
                for (position in 0 until itemCount) {
                    val tabAt = viewBinding.tabLayout.getTabAt(position)
                    val isAvailable = adapter.getItem(position)?.isAvailable ?: false
                    tabAt?.let { t ->
                        t.view?.findViewById<View>(R.id.badge)?.let { v ->
                            v.isInvisible = !isAvailable
                        }
                    }

                }
            }
        }
        // The reset button is enabled only while the view model reports a look as applied.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isLookApplied.flowWithLifecycle(
                lifecycle,
                minActiveState = Lifecycle.State.RESUMED
            ).collect { groupState ->
                viewBinding.actionButton.isEnabled = groupState
            }
        }
    }
}
