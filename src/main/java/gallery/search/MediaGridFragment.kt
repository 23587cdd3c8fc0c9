/*
 * Shows the current search suggestions as a grid that cannot be selected, capped at a count that
 * depends on screen size, and opens the pager when an item is tapped. While the view is started it
 * collects the suggestions state from the activity-scoped view model, trims the list and hands it
 * to both the base list and the adapter. A tap publishes the adapter's current items to the shared
 * image or video list, chosen by tab, and then opens the pager. Page changes write the position
 * back to the matching shared value.
 */
package gallery.search

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.gallery2.MediaSearchViewModel
import app.version.AndroidVersion
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.widgets.widgets.ScaleRecyclerView
import kotlinx.coroutines.launch
import livedata.LiveDataHub
class MediaGridFragment: BaseMediaListFragment() {

    /**
     * Scoped to the activity, so this grid and the strip fragment that embeds it read the same
     * suggestions state.
     */
    private val viewModel by activityViewModels<MediaSearchViewModel>()

    override fun getInitialPosition() = -1

    /**
     * Pairs with the caps below to give two rows on either layout: 10 items over 5 columns, or 8
     * over 4.
     */
    override fun getSpanCount() = if (AndroidVersion.checks.isLargeScreen()) {
        5
    } else {
        4
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resultTextView.visibility = View.GONE

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getSuggestionsState().collect {
                    // A null state becomes an empty list, so the empty state shows. For example,
                    // on a phone with 12 matches, 12 is greater than 8, so only the first 8 items
                    // are kept.
                    val items = if (it != null) {
                        val maxSize = if (AndroidVersion.checks.isLargeScreen()) {
                            10
                        } else {
                            8
                        }
                        if (it.count > maxSize) {
                            it.mediaList.subList(0, maxSize)
                        } else {
                            it.mediaList
                        }
                    } else {
                        emptyList()
                    }

                    setEmptyState(items.isEmpty())
                    submitList(items)
                    adapter.submitItems(items)
                }
            }
        }
    }

    override fun isSelectionEnabled(): Boolean {
        return false
    }

    override fun getScaleListener(): ScaleRecyclerView.ScaleListener? {
        return null
    }

    override fun onItemClick(clickItem: MediaItem) {
        // The capped list on screen, not the full result, is published, and it is set before
        // openPager is called.
        val items = adapter.currentItems as List<MediaItem>
        if (isImageTab()) {
            LiveDataHub.shared.imageList.value = items
        } else {
            LiveDataHub.shared.videoList.value = items
        }
        openPager(
            checkVisible = true
        )
    }

    /**
     * Keeps the shared position for the current tab in step with the page the pager shows.
     */
    override fun onPageChanged(position: Int) {
        if (isImageTab()) {
            LiveDataHub.shared.imagePosition.value = position
        } else {
            LiveDataHub.shared.videoPosition.value = position
        }
    }

}
