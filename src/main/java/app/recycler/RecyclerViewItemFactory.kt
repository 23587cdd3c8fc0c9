/*
 * Keeps a pool of view holders for each view type, filled ahead of need, and hands them out when
 * the RecyclerView asks for a holder. As a scroll listener it compares the visible range with the
 * previous pass, picks a direction, and asks for the next poolSize positions in that direction.
 * Each requested position is inflated on Dispatchers.Default, turned into a holder on Main and
 * released into its type's pool. onCreateViewHolder takes from that pool first and falls back to
 * the provider's createHolder. Pools are created and filled only inside the Main-context block.
 */
package app.recycler

import androidx.core.util.Pools.Pool

import android.content.Context
import android.util.Log
import android.util.SparseArray
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecyclerViewItemFactory(
    context: Context,
    private val provider: ItemHolderListener,
    private val poolSize: Int,
    private val lifecycleScope: LifecycleCoroutineScope,
) : RecyclerView.OnScrollListener() {

    /**
     * Makes the first onCreateViewHolder call run a prefetch pass, so pools start filling before
     * any scroll event arrives.
     */
    private var firstAttach = true
    private val inflater = LayoutInflater.from(context)

    companion object {
        private const val TAG = "RecyclerViewItemFactory"
    }

    /**
     * The provider maps positions to view types and builds holders. A null result from
     * createHolderForView means the pre-inflated view is dropped.
     */
    interface ItemHolderListener {
        fun getItemType(position: Int): Int
        fun createHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
        fun getLayoutResForType(viewType: Int): Int
        fun createHolderForView(view: View, itemViewType: Int): RecyclerView.ViewHolder?
    }

    /** Fixed-size pool of pre-inflated view holders for one view type. */
    private inner class ViewHolderPool(private val maxSize: Int) : Pool<Any> {
        private val items = SparseArray<Any>(maxSize)
        private var size = 0

        /**
         * Works as a stack: stored items occupy keys 0 until size, so taking and deleting the top
         * key keeps the keys contiguous.
         */
        override fun acquire(): Any? {
            return if (size > 0) {
                size--
                val i = items.get(size)
                items.delete(size)
                i
            } else {
                null
            }
        }

        override fun release(instance: Any): Boolean {
            // Storing the same instance twice throws IllegalStateException. When the pool is full
            // the holder is not kept and false is returned.
            check(items.indexOfValue(instance) < 0) { "Already in the pool!" }
            if (size < maxSize) {
                items.put(size, instance)
                size++
                return true
            }
            return false
        }

        fun isFull() = size >= maxSize
    }


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        onScrolledPrefetch(recyclerView)
    }

    private val pools = mutableMapOf<Int, ViewHolderPool>()

    /** Inflates the item's layout in the background and puts the resulting holder into its pool. */
    fun prefetchItem(position: Int) {
        val viewType = provider.getItemType(position)
        // This check happens before the launch, so several inflations of one type can be in flight
        // at once; any that finish after the pool fills are rejected by release.
        if (pools[viewType]?.isFull() == true) return
        // The value from getLayoutResForType is passed to inflate as a layout resource id; zero or
        // negative skips prefetching for this type.
        provider.getLayoutResForType(viewType).takeIf { it > 0 }?.let { resId ->
            lifecycleScope.launch(Dispatchers.Default) {
                try {
                    // Passing a null root inflates the view without attaching it to a parent.
                    val view = inflater.inflate(resId, null)
                    withContext(Dispatchers.Main) {
                        val holder = provider.createHolderForView(view, viewType)
                        holder?.let {
                            if (pools[viewType] == null) {
                                pools[viewType] = ViewHolderPool(poolSize)
                            }
                            pools[viewType]?.release(it)
                        }
                    }
                } catch (ex: InflateException) {
                    Log.e(TAG, "asyncCreateViewHolder: ", ex)
                }
            }
        }
    }

    fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        if (firstAttach) {
            firstAttach = false
            if (viewGroup is RecyclerView) {
                onScrolledPrefetch(viewGroup)
            }
        }
        // The pooled entry is cast from Any; an empty or absent pool falls through to a
        // synchronous createHolder.
        return pools[viewType]?.acquire() as RecyclerView.ViewHolder?
            ?: provider.createHolder(viewGroup, viewType)
    }

    /**
     * Starting at -1 makes the first pass take the forward branch through the lastSpan < 0 test.
     */
    private var lastFirstVisible = -1
    private var lastSpan = -1

    var prefetchStart = 0
    var prefetchEnd = 0
    var lastItemCount = 0

    /**
     * Prefetches the positions between [firstVisible] and [lastVisible] that are not yet
     * covered, clamped to the item count, in scroll direction order.
     */
    fun updatePrefetchWindow(firstVisible: Int, lastVisible: Int) {
        // Forward case: with prefetchEnd 10, firstVisible 5 and lastVisible 13, the window is 10
        // to 13, so 10, 11 and 12 are prefetched and positions below 10 are skipped. Backward
        // case: with firstVisible 20, lastVisible 12 and prefetchStart 15, positions 14, 13 and 12
        // are prefetched in that order.
        val (start, end) = if (firstVisible < lastVisible) {
            prefetchEnd.coerceAtLeast(firstVisible) to lastVisible
        } else {
            lastVisible to prefetchStart.coerceAtMost(firstVisible)
        }
        val newPrefetchEnd = end.coerceAtMost(lastItemCount)
        val newPrefetchStart =
            start.coerceAtMost(lastItemCount).coerceAtLeast(0)
        if (firstVisible < lastVisible) {
            for (pos in newPrefetchStart until newPrefetchEnd) {
                prefetchItem(pos)
            }
        } else {
            for (pos in newPrefetchEnd - 1 downTo newPrefetchStart) {
                prefetchItem(pos)
            }
        }
        // The stored bounds are replaced by the latest window, not merged with earlier ones.
        prefetchStart = newPrefetchStart
        prefetchEnd = newPrefetchEnd
    }

    fun prefetchAround(position: Int, scrollingDown: Boolean) {
        // With poolSize 4 and position 10, scrolling down gives target 14; scrolling up gives 6,
        // which updatePrefetchWindow treats as the backward case because first > last.
        val target = if (scrollingDown) position + poolSize else position - poolSize
        updatePrefetchWindow(position, target)
    }

    fun onScrolledPrefetch(recyclerView: RecyclerView) {
        // Requires a LinearLayoutManager and an attached adapter; otherwise the cast or the !!
        // throws.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        // For visible positions 3 to 9 this gives 6. With no visible items both calls return
        // NO_POSITION, giving 0.
        val spanCount = Math.abs(firstVisibleItem - layoutManager.findLastVisibleItemPosition())
        val itemCount = recyclerView.adapter!!.itemCount

        // After the first pass, if only the span or the item count changed, lastItemCount is updated
        // but neither branch prefetches.
        if (firstVisibleItem != lastFirstVisible ||
            spanCount != lastSpan ||
            itemCount != lastItemCount
        ) {
            lastItemCount = itemCount
            when {
                firstVisibleItem > lastFirstVisible || lastSpan < 0 -> {
                    // Continuing the example, first 3 plus span 6 gives 9, and prefetching then
                    // runs forward from there.
                    val lastVisibleItem = (firstVisibleItem + spanCount).coerceAtLeast(0)
                    prefetchAround(lastVisibleItem, true)
                }

                firstVisibleItem < lastFirstVisible -> {
                    prefetchAround(firstVisibleItem, false)
                }
            }

            lastFirstVisible = firstVisibleItem
            lastSpan = spanCount
        }
    }
}
