/*
 * Search result grid screens build on this fragment. onViewCreated finds the views and sets up the
 * grid from the overridable getColumnCount and getScaleListener. Subclasses plug in through
 * onItemClick, onItemSelected, submitItems and setSelectMode. setEmptyState and updateCounts need
 * the views found in onViewCreated first.
 */
package gallery.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.widgets.widgets.ScaleRecyclerView

/**
 * Base of the search result grids: a title, the image/video counts, an empty state and a media
 * grid whose column count a pinch changes (2 to 6). A tap reports the item, then its position.
 */
open class BaseMediaFragment : Fragment() {

    /**
     * Created with the fragment, before any view exists. BaseMediaListFragment keeps the item and
     * then the position from this callback.
     */
    val adapter = SearchMediaAdapter { item, position ->
        onItemClick(item)
        onItemSelected(position)
    }
    /**
     * Set in onViewCreated; reading any of these lateinit views earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resultTextView: TextView
    private lateinit var countsView: TextView
    private lateinit var emptyView: View
    private lateinit var recyclerView: ScaleRecyclerView
    private var items: List<MediaItem> = emptyList()
    private var selectMode = false
    /**
     * Replaced by getColumnCount() in onViewCreated, and that value is not clamped; only pinch
     * changes go through the 2 to 6 range.
     */
    private var columns = 4

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(hd.filter.camera.R.layout.gallery_search_media, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resultTextView = view.findViewById(hd.filter.camera.R.id.search_result_title)
        countsView = view.findViewById(hd.filter.camera.R.id.search_result_counts)
        emptyView = view.findViewById(hd.filter.camera.R.id.search_result_empty)
        recyclerView = view.findViewById(hd.filter.camera.R.id.search_result_grid)
        columns = getColumnCount()
        recyclerView.layoutManager = GridLayoutManager(context, columns)
        recyclerView.adapter = adapter
        recyclerView.onScaleListener = getScaleListener()
    }

    open fun getLayoutType(): Int = 0

    open fun getColumnCount(): Int = 4

    /**
     * Pinching in removes a column and pinching out adds one. At 2 columns a pinch in asks for 1,
     * which coerceIn raises back to 2; at 6 a pinch out asks for 7, which is kept at 6.
     */
    open fun getScaleListener(): ScaleRecyclerView.ScaleListener? = object : ScaleRecyclerView.ScaleListener {
        override fun onZoomIn() = changeColumns(columns - 1)
        override fun onZoomOut() = changeColumns(columns + 1)
    }

    private fun changeColumns(count: Int) {
        columns = count.coerceIn(2, 6)
        (recyclerView.layoutManager as? GridLayoutManager)?.spanCount = columns
    }

    open fun onFirstLoad() {}

    open fun submitItems(list: List<MediaItem>) {
        items = list
    }

    /**
     * Exactly one of the empty view and the grid is visible after each call.
     */
    fun setEmptyState(empty: Boolean) {
        emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
    }

    fun updateCounts(imageCount: Int, videoCount: Int) {
        // The format string receives the image count first, then the video count.
        countsView.text = getString(hd.filter.camera.R.string.gallery_search_counts, imageCount, videoCount)
    }

    fun isSelectMode() = selectMode

    open fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
    }

    open fun onItemClick(item: MediaItem) {}

    open fun onItemSelected(pos: Int) {}
}
