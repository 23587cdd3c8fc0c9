/*
 * Shows a search result group as a media grid. Once the view exists, it collects the results state
 * from the activity-scoped MediaSearchViewModel. Each non-null group's media list goes to the base
 * fragment and the adapter, sets the empty state, sets the title when one is present and updates
 * the image and video counts. Item clicks and selections are passed on through the LiveDataHub
 * singleton, which picks the multi-select or single-select channel from the current select mode.
 */
package gallery.search

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.gallery.model.SearchResultGroupItem
import app.gallery2.MediaSearchViewModel
import app.version.AndroidVersion
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.widgets.widgets.ScaleRecyclerView
import livedata.LiveDataHub
import kotlinx.coroutines.launch

class MediaListFragment : BaseMediaFragment() {

    /**
     * Stays null until the observer first runs, so onFirstLoad is called only for the first group
     * it receives.
     */
    private var state: SearchResultGroupItem? = null
    private val viewModel: MediaSearchViewModel by activityViewModels()

    /**
     * Copies the group's media into a new ArrayList before it is submitted.
     */
    private val stateObserver = Observer<SearchResultGroupItem> {
        if (state == null) {
            onFirstLoad()
        }
        state = it
        val list = ArrayList<MediaItem>().apply {
            addAll(it.mediaList)
        }
        submitItems(list)
        setEmptyState(list.isEmpty())
        adapter.submitItems(list)
        it.title?.let { title ->
            resultTextView.text = title
        }
        updateCounts(it.imageCount, it.videoCount)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collection runs in the view lifecycle scope, so it stops when the view is destroyed,
        // and null states are skipped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getResultsState().collect {
                it?.let {
                    submitItems(it.mediaList)
                    setEmptyState(it.mediaList.isEmpty())
                    adapter.submitItems(it.mediaList)
                    val title = it.title
                    if (title != null) {
                        resultTextView.text = title
                    }
                    updateCounts(it.imageCount, it.videoCount)
                }
            }
        }
    }

    override fun getLayoutType(): Int {
        return 0
    }

    override fun getColumnCount(): Int {
        // Wide screens get a fixed five columns; otherwise the base class picks the count.
        return if (AndroidVersion.isWideScreen()) {
            5
        } else {
            super.getColumnCount()
        }
    }

    override fun getScaleListener(): ScaleRecyclerView.ScaleListener? {
        // Wide screens get null here instead of the base class's scale listener.
        return if (AndroidVersion.isWideScreen()) {
            null
        } else {
            super.getScaleListener()
        }
    }

    override fun onItemClick(item: MediaItem) {
        // Publishes the adapter's whole current list, not only the clicked item.
        var originList = adapter.getCurrentItems() as List<MediaItem>
        if (isSelectMode()) {
            LiveDataHub.instance.multiSelectList.value = originList
        } else {
            LiveDataHub.instance.singleSelectList.value = originList
        }
        // Select mode is switched on only after publishing, so the first click fills the
        // single-select list and later clicks fill the multi-select list.
        setSelectMode(true)
    }

    override fun onItemSelected(pos: Int) {
        // The position goes to the channel that matches the select mode, the same choice
        // onItemClick makes.
        if (isSelectMode()) {
            LiveDataHub.instance.multiSelectPosition.value = pos
        } else {
            LiveDataHub.instance.singlePosition.value = pos
        }
    }

    companion object {
    }
}
