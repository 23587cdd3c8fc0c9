/*
 * Displays the media of one category: while the view is at least started, it collects the view
 * model's flow for the id taken from the arguments and pushes the title, count, items and media
 * list into the inherited UI. Opening an item publishes the adapter's current list on the select
 * or normal channel of LiveDataHub, depending on select mode. Later detail positions go to the
 * matching channel.
 */
package gallery.ui.label

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.gallery2.CategoryViewModel
import app.inject2.AlbumMediaFragment
import fenvaro.gallery.data.structure.bean.MediaItem
import livedata.LiveDataHub
import kotlinx.coroutines.launch

class CategoryFragment : AlbumMediaFragment() {
    private val viewModel: CategoryViewModel by viewModels()
    /**
     * Read once on first use; with no arguments the id falls back to 0.
     */
    private val categoryId by lazy { arguments?.getInt("category_id") ?: 0 }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts when it
            // returns, so emissions are not applied while the view is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.categoryFlow(categoryId).collect {
                    mTitle.text = it?.first?.title
                    // A null emission or a null item list gives a count of 0 and leaves mediaItems
                    // as an empty list.
                    updateSubtitle(it?.second?.size ?: 0, 0)
                    adapter.submitItems(it?.second)
                    mediaItems = it?.second ?: listOf()
                }
            }
        }
    }

    override fun prepareDetailData(clickItem: MediaItem) {
        val list = adapter.getCurrentItems() as List<MediaItem>
        if (isSelectMode()) LiveDataHub.previewSelectData.setValue(list)
        else LiveDataHub.previewData.setValue(list)
        setInDetail(true)
    }

    override fun notifyDetailPosition(position: Int) {
        if (isSelectMode()) LiveDataHub.viewMoverSelect.setValue(position)
        else LiveDataHub.viewMover.setValue(position)
    }

    companion object {
        fun newInstance(categoryId: Int): CategoryFragment {
            return CategoryFragment().apply {
                arguments = Bundle().also {
                    it.putInt("category_id", categoryId)
                }
            }
        }
    }
}
