/*
 * A vertical fast-scroll overlay for a RecyclerView: a track with a thumb and a text label, placed
 * at the end edge of this frame. inflateScrollBar must run before any method that touches
 * mScrollBar, mScrollBarTrack or mData, since those are lateinit and throw until set. After
 * setRecyclerView, each updateScrollBar call moves the thumb and label to match the list's scroll
 * offset. It also fills the label from the item under the thumb. setItems rebuilds the
 * per-filePath count and first-index maps from a media list.
 */
package fenvaro.gallery.widgets.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import fenvaro.gallery.data.structure.bean.MediaObject
import app.util2.DimensionUtils
import app.recycler.MediaListAdapter
import app.ids.ColorIds
import app.ids.LayoutIds
import app.ids.ViewIds

/**
 * Vertical scroll bar
 */
class FastScrollBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This stays null until setRecyclerView is called, and updateScrollBar does nothing while it
     * is null.
     */
    private var recyclerView: RecyclerView? = null

    // views
    lateinit var mScrollBar: View
    lateinit var mScrollBarTrack: View
    lateinit var mData: TextView

    // sections
    private val items: MutableList<MediaObject> = ArrayList()
    private val firstIndexMap: MutableMap<String, Int> = LinkedHashMap()
    private val countMap: MutableMap<String, Int> = LinkedHashMap()
    private val sectionLabels: MutableList<TextView> = ArrayList()

    // layout state
    private var layoutPending = false
    private var thumbHeight = 0
    private var trackMargin = 0
    private var dataMargin = 0
    private var firstSection: String? = "0"
    private var lastSection: String? = "0"
    private var dataTopOffset = 10
    private var scrollBarMargin = 0

    private var trackHeight = 0

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun hideLabels() {
        for (label in sectionLabels) {
            label.visibility = GONE
        }
        mData.visibility = GONE
    }

    fun inflateScrollBar() {
        val inflater = LayoutInflater.from(context)
        // The track is inflated without a parent, so its layout params are built here: wrap width,
        // full height and end gravity.
        mScrollBarTrack = inflater.inflate(LayoutIds.fastScrollBarTrack, null)
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = GravityCompat.END
        mScrollBarTrack.layoutParams = layoutParams
        mScrollBar = mScrollBarTrack.findViewById(ViewIds.scrollBar)
        mData = mScrollBarTrack.findViewById(ViewIds.scrollData)

        mScrollBarTrack.isEnabled = false
        mScrollBarTrack.elevation = 5f
        addView(mScrollBarTrack)

        // This padding is in raw pixels, not dp.
        setPadding(0, 20, 0, 20)
        trackMargin =
            resources.getDimensionPixelSize(ColorIds.trackMargin)
        thumbHeight =
            resources.getDimensionPixelSize(ColorIds.thumbHeight)
        dataMargin = DimensionUtils.dpToPx(context, 13)

        dataTopOffset = resources.getDimensionPixelSize(ColorIds.dataTopOffset)
        scrollBarMargin = resources.getDimensionPixelSize(ColorIds.scrollBarMargin)
    }

    fun updateScrollBar() {

        recyclerView?.apply {
            val scrollRange = computeVerticalScrollRange().coerceAtLeast(0)
            val scrollable = scrollRange - computeVerticalScrollExtent()
            // The position is the offset over the scrollable distance. For example, range 2000,
            // extent 500 and offset 750 give 0.5; with a track of 1000 and a thumb of 100, both
            // views move down 450. Nothing to scroll gives 0.
            val relativePos: Float = if (scrollable > 0) (computeVerticalScrollOffset() * 1.0 / scrollable).toFloat() else 0f
            val scrollBarY = (mScrollBarTrack.height - mScrollBar.height) * relativePos
            mScrollBar.translationY = scrollBarY
            mData.translationY = scrollBarY

            adapter?.run {
                // This takes the child at x 0 and the thumb's y. Inside run, this is the adapter,
                // which is used for its items.
                findChildViewUnder(0f, mScrollBar.y)?.let {
                    val mPosition = getChildAdapterPosition(it)
                    // A child with no adapter position leaves the label text unchanged.
                    if (mPosition == RecyclerView.NO_POSITION) return@let

                    if (this is MediaListAdapter)
                        mData.text = currentItems[mPosition].title

                    // For a ConcatAdapter, the concatenated position indexes the first adapter's
                    // items.
                    if (this is ConcatAdapter && adapters.isNotEmpty() && adapters[0] is MediaListAdapter) {
                        mData.text = (adapters[0] as MediaListAdapter).currentItems[mPosition].title
                    }
                }
            }
        }

    }

    fun hideDataLabel() {
        // INVISIBLE keeps the label's space in the layout, unlike the GONE used by hideLabels.
        mData.visibility = INVISIBLE
    }

    fun showLabels() {
        for (label in sectionLabels) {
            label.visibility = VISIBLE
        }
        mData.visibility = VISIBLE
    }

    fun setItems(list: List<MediaObject>) {
        items.clear()
        firstIndexMap.clear()
        countMap.clear()
        // addAll copies the element references, so later changes to the caller's list don't reach
        // items. An empty list only clears the maps and keeps the old sections and label.
        items.addAll(list)
        if (items.isNotEmpty()) {
            val size = items.size

            // running count, restarted whenever a section key is seen for the first time
            var max = 0
            for (i in 0 until size) {
                items[i].filePath?.let {
                    if (!countMap.containsKey(it)) {
                        max = 0
                    }
                    // For [A, A, B], this leaves countMap A=2, B=1 and firstIndexMap A=0, B=2.
                    // Items with a null filePath are skipped.
                    max++
                    countMap[it] = max
                    if (!firstIndexMap.containsKey(it)) {
                        firstIndexMap[it] = i
                    }
                }
            }

            // Either section can become null when the matching item has no filePath.
            lastSection = items[size - 1].filePath
            firstSection = items[0].filePath

            // remove previous labels if exists
            for (label in sectionLabels) {
                removeView(label)
            }
            sectionLabels.clear()

            mData.text = items[0].title
        }

    }

    val scrollbar: View
        get() = mScrollBar

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // For example, height 1000 and trackMargin 30 give 925.
        trackHeight = height - trackMargin - 45
        if (layoutPending) {
            layoutPending = false
        }
    }

}
