/*
 * Sizes and spaces the cells of a media grid by setting both item offsets and each child's layout
 * height. With more than two spans it lays out a uniform grid whose media cells take the
 * externally set mediaHeight. With two or fewer it groups the media items after each non-media
 * item into pairs, gives each pair one shared height so their widths fill the screen, and lets an
 * unpaired item span both columns. getItemOffsets finds the item's place in its pair, then hands
 * off to a left-to-right or right-to-left sizing method that reads neighbouring items from
 * MediaListAdapter.
 */
package app.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recycler.MediaListAdapter
import common.DisplayUtils
import app.util2.DimensionUtils
import fenvaro.gallery.data.structure.bean.MediaItem

class GridSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    /**
     * Half the screen width, read once at construction and used as the width of one column in the
     * two-column layout.
     */
    private val halfWidth = DimensionUtils.screenWidth() / 2
    /**
     * Index of the nearest non-media item at or before the current position, or -1 when every item
     * back to 0 is media; rewritten before each read in getItemOffsets.
     */
    private var sectionStart = -1
    /**
     * Height in pixels given to media items when there are more than two spans; stays 0 until a
     * caller assigns it.
     */
    var mediaHeight = 0


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val isRtl = DisplayUtils.isRtl(view.context)

        val params = view.layoutParams as GridLayoutManager.LayoutParams
        val layoutManager = parent.layoutManager as GridLayoutManager
        val spanSize = params.spanSize
        val spanIndex = params.spanIndex
        val spanCount = layoutManager.spanCount
        val position = parent.getChildAdapterPosition(view)

        // Other adapters get only the empty offsets left by the super call.
        val adapter = parent.adapter as? MediaListAdapter ?: return
        if (position >= adapter.itemCount) return

        val item = adapter.getItemAt(position)
        val isMedia = item is MediaItem

        if (spanCount > 2) {
            // More than two columns: uniform grid with spacing
            if (isMedia) {
                // RecyclerView asks for offsets before it builds the child's measure spec, so this
                // height already applies to the current measure.
                view.layoutParams.height = mediaHeight
            }

            if (spanSize != layoutManager.spanCount) {
                // Splits spacing so adjacent gaps equal spacing: with spacing 12 and 3 spans,
                // indices 0, 1, 2 get left 0, 4, 8 and right 8, 4, 0, giving 8 + 4 = 12 between
                // columns.
                outRect.left = spanIndex * spacing / spanCount
                outRect.right = spacing - (spanIndex + 1) * spacing / spanCount
                outRect.bottom = spacing
            } else if (position > 1) {
                // A full-span item past position 1 is pulled up by spacing, cancelling the bottom
                // spacing of the row above.
                outRect.top = -spacing
            }
        } else {
            // Two columns or fewer: items sized by aspect ratio
            if (isMedia) {
                // Walks back to the nearest non-media item; the else branch records -1 when index
                // 0 is reached without finding one.
                for (i in position downTo 0) {
                    if (adapter.getItemAt(i) !is MediaItem) {
                        sectionStart = i
                        break
                    } else if (i == 0 && isMedia) {
                        sectionStart = -1
                    }
                }

                val mediaItem = item as MediaItem

                // A zero or negative height falls back to a square ratio instead of dividing by
                // zero.
                val mediaRatio = if (mediaItem.height > 0) {
                    mediaItem.width.toFloat() / mediaItem.height.toFloat()
                } else 1f
                // An odd distance from the section start marks the first item of each pair: with a
                // non-media item at 4, positions 5 and 7 are first and 6 and 8 second; with
                // sectionStart -1, position 0 counts as first.
                val inSection = (position - sectionStart) % 2 == 1
                // In right-to-left layouts this flips, so there showBox is true for the second
                // item of a pair.
                val showBox = inSection xor isRtl

                if (!isRtl) {
                    setItemSizeLtr(position, adapter, showBox, parent, mediaRatio, view, outRect)
                } else {
                    setItemSizeRtl(position, adapter, showBox, parent, mediaRatio, view, outRect)
                }
            }

            // Every item in the two-or-fewer-span layout, media or not, gets half the spacing
            // above and below.
            outRect.bottom = spacing / 2
            outRect.top = spacing / 2
        }
    }

    private fun setItemSizeLtr(
        position: Int,
        adapter: MediaListAdapter,
        showBox: Boolean,
        recyclerView: RecyclerView,
        mediaRatio: Float,
        view: View,
        outRect: Rect
    ) {
        if (position + 1 < adapter.itemCount) {
            val next = adapter.getItemAt(position + 1)
            // A first-of-pair item followed by a non-media item has no partner and is shown alone.
            if (next !is MediaItem && showBox) {
                // Next item is not media
                val height = (halfWidth * 2 / mediaRatio).toInt()
                // Too tall at full width, the item stays in one column: halfWidth 540 and ratio
                // 0.5 give 2160, above 1200 for an 1800-pixel list, so its height becomes 1080.
                val heightThreshold = recyclerView.height * 2 / 3
                if (height > heightThreshold) {
                    view.layoutParams.height = (halfWidth / mediaRatio).toInt()
                } else {
                    // A negative right offset of halfWidth widens the one-column cell to the full
                    // screen width.
                    outRect.right = -halfWidth
                    view.layoutParams.height = height
                }
            } else if (showBox) {
                val nextMediaRatio = (adapter.getItemAt(position + 1) as MediaItem).let {
                    if (it.height > 0) it.width.toFloat() / it.height.toFloat() else 1f
                }
                // One shared height makes the two widths, height × ratio, sum to the screen width
                // minus spacing: halfWidth 540, spacing 16 and ratios 1.5 and 0.5 give (1080 − 16)
                // / 2 = 532.
                val height = (halfWidth * 2 - spacing) / (nextMediaRatio + mediaRatio)
                view.layoutParams.height = height.toInt()
                // Leaves a drawn width of height × ratio − spacing / 4, spilling into the next
                // column when negative: with the numbers above, 540 + 4 − 798 = −254.
                outRect.right = (halfWidth + spacing / 4 - height * mediaRatio).toInt()
            } else {
                // The partner's ratio comes from the previous item, so both items of the pair
                // compute the same height.
                val prev = adapter.getItemAt(position - 1)
                if (prev is MediaItem) {
                    val prevRatio = if (prev.height > 0) prev.width.toFloat() / prev.height.toFloat() else 1f
                    val height = (halfWidth * 2 - spacing) / (prevRatio + mediaRatio)
                    view.layoutParams.height = height.toInt()
                    // With the numbers above the second item gets 540 + 4 − 266 = 278, trimming
                    // its cell from the leading side.
                    outRect.left = (halfWidth + spacing / 4 - height * mediaRatio).toInt()
                }
            }
        } else {
            // Last item
            if (showBox) {
                val height = (halfWidth * 2 / mediaRatio).toInt()
                if (height < recyclerView.height * 2 / 3) {
                    outRect.right = -halfWidth
                    view.layoutParams.height = height
                } else {
                    view.layoutParams.height = (halfWidth / mediaRatio).toInt()
                }
            } else {
                val prev = adapter.getItemAt(position - 1)
                if (prev is MediaItem) {
                    val prevRatio = if (prev.height > 0) prev.width.toFloat() / prev.height.toFloat() else 1f
                    val height = (halfWidth * 2 - spacing) / (prevRatio + mediaRatio)
                    view.layoutParams.height = height.toInt()
                    outRect.left = (halfWidth + spacing / 4 - height * mediaRatio).toInt()
                }
            }
        }
    }

    private fun setItemSizeRtl(
        position: Int,
        adapter: MediaListAdapter,
        showBox: Boolean,
        recyclerView: RecyclerView,
        mediaRatio: Float,
        view: View,
        outRect: Rect
    ) {
        // Only items with both neighbours; position 0 and the last item are handled in the
        // branches after.
        if (position + 1 < adapter.itemCount && position - 1 >= 0) {
            val left = adapter.getItemAt(position - 1)
            val right = adapter.getItemAt(position + 1)
            // A non-media previous item makes this the first media item of its section, so it
            // pairs with the next item or stands alone.
            if (left !is MediaItem) {
                if (right is MediaItem) {
                    val rightRatio = if (right.height > 0) {
                        right.width.toFloat() / right.height.toFloat()
                    } else 1f
                    val height = (halfWidth * 2 - spacing) / (rightRatio + mediaRatio)
                    view.layoutParams.height = height.toInt()
                    outRect.left = (halfWidth + spacing / 4 - height * mediaRatio).toInt()
                } else {
                    val height = (halfWidth * 2 / mediaRatio).toInt()
                    if (height < recyclerView.height * 2 / 3) {
                        outRect.left = -halfWidth
                        view.layoutParams.height = height
                    } else {
                        view.layoutParams.height = (halfWidth / mediaRatio).toInt()
                    }
                }
            } else {
                // Here showBox marks the second item of a pair, which shares its height with the
                // previous item.
                if (showBox) {
                    val leftRatio = (left as MediaItem).let {
                        if (it.height > 0) it.width.toFloat() / it.height.toFloat() else 1f
                    }
                    val height = (halfWidth * 2 - spacing) / (leftRatio + mediaRatio)
                    view.layoutParams.height = height.toInt()
                    outRect.right = (halfWidth + spacing / 4 - height * mediaRatio).toInt()
                } else {
                    if (right is MediaItem) {
                        val rightRatio = if (right.height > 0) {
                            right.width.toFloat() / right.height.toFloat()
                        } else 1f
                        val height = (halfWidth * 2 - spacing) / (rightRatio + mediaRatio)
                        view.layoutParams.height = height.toInt()
                        outRect.left = (halfWidth + spacing / 4 - height * mediaRatio).toInt()
                    } else {
                        val height = (halfWidth * 2 / mediaRatio).toInt()
                        if (height < recyclerView.height * 2 / 3) {
                            outRect.left = -halfWidth
                            view.layoutParams.height = height
                        } else {
                            view.layoutParams.height = (halfWidth / mediaRatio).toInt()
                        }
                    }
                }
            }
        } else if (position == 0) {
            // Position 0 may be the only item, so the next item is read only when it exists.
            val next = if (position + 1 < adapter.itemCount) adapter.getItemAt(position + 1) else null
            if (next is MediaItem) {
                val rightRatio = next.let {
                    if (it.height > 0) it.width.toFloat() / it.height.toFloat() else 1f
                }
                val height = (halfWidth * 2 - spacing) / (rightRatio + mediaRatio)
                view.layoutParams.height = height.toInt()
                outRect.left = (halfWidth + spacing / 4 - height * mediaRatio).toInt()
            } else {
                val height = (halfWidth * 2 / mediaRatio).toInt()
                if (height < recyclerView.height * 2 / 3) {
                    outRect.left = -halfWidth
                    view.layoutParams.height = height
                } else {
                    view.layoutParams.height = (halfWidth / mediaRatio).toInt()
                }
            }
        } else {
            // Last item
            if (showBox) {
                // The previous item is always media here: showBox true means an even distance of
                // at least 2 from sectionStart, and every item after sectionStart is media.
                val prevRatio = (adapter.getItemAt(position - 1) as MediaItem).let {
                    if (it.height > 0) it.width.toFloat() / it.height.toFloat() else 1f
                }
                val height = (halfWidth * 2 - spacing) / (prevRatio + mediaRatio)
                view.layoutParams.height = height.toInt()
                outRect.right = (halfWidth + spacing / 4 - height * mediaRatio).toInt()
            } else {
                val height = (halfWidth * 2 / mediaRatio).toInt()
                if (height < recyclerView.height * 2 / 3) {
                    outRect.left = -halfWidth
                    view.layoutParams.height = height
                } else {
                    view.layoutParams.height = (halfWidth / mediaRatio).toInt()
                }
            }
        }
    }
}
