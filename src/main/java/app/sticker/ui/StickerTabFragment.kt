package app.sticker.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import beauty.viewmodel.DiskEditViewModel
import beauty.viewmodel.EffectPanelViewModel
import beauty.viewmodel.MakeupViewModel
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import hd.filter.camera.R
import kotlinx.coroutines.launch

/**
 * The sticker panel: tabs over pages, the downloaded stickers first (apply, delete one or several),
 * then one grid per sticker category, then the backgrounds (on the camera and on the edit screen). The pages find their view models
 * through the fragment above this one ([getViewModel]) and the activity ([getRepository]).
 */
abstract class StickerTabFragment : Fragment() {
    abstract fun getRepository(): EffectPanelViewModel
    abstract fun getViewModel(): MakeupViewModel

    /**
     * True: the category tabs follow every change of the category list. False: they are built once,
     * from the first list that holds categories.
     */
    abstract fun usesCategoryTabs(): Boolean

    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager2
    var categories: List<StickerCategory> = emptyList()
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.sticker_tab_panel, container, false)
        tabLayout = root.findViewById(R.id.sticker_tabs)
        viewPager = root.findViewById(R.id.sticker_pager)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = PageAdapter()
        viewPager.adapter = adapter
        TabLayoutMediator(tabLayout, viewPager) { tab, position -> tab.text = titleAt(position) }.attach()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                getRepository().stickerCategoryFlow.collect { list ->
                    if (list != categories && (usesCategoryTabs() || categories.isEmpty())) {
                        categories = list
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    private fun titleAt(position: Int): String = when {
        position == 0 -> getString(R.string.sticker_tab_mine_panels)
        position <= categories.size -> categories[position - 1].let { it.title.ifEmpty { it.name } }
        else -> getString(R.string.sticker_tab_background_panels)
    }

    private fun idOf(category: StickerCategory): Long = category.name.hashCode().toLong() and 0xffffffffL

    private inner class PageAdapter : FragmentStateAdapter(this) {
        override fun getItemCount(): Int = categories.size + 2

        // The edit screen's panel (on DiskEditViewModel) takes the edit screen's pages, the camera's its own.
        override fun createFragment(position: Int): Fragment = if (getViewModel() is DiskEditViewModel) when {
            position == 0 -> BeautyEffectFragment()
            position <= categories.size -> StickerEffectFragment(categories[position - 1])
            else -> FilterFragment()
        } else when {
            position == 0 -> SecondaryBgPickerFragment()
            position <= categories.size -> StickerFragment(categories[position - 1])
            else -> PrimaryBgPickerFragment()
        }

        override fun getItemId(position: Int): Long = when {
            position == 0 -> MINE_ID
            position <= categories.size -> idOf(categories[position - 1])
            else -> BACKGROUND_ID
        }

        override fun containsItem(itemId: Long): Boolean =
            itemId == MINE_ID || itemId == BACKGROUND_ID || categories.any { idOf(it) == itemId }
    }

    private companion object {
        const val MINE_ID = -1L
        const val BACKGROUND_ID = -2L
    }
}
