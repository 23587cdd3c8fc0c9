/*
 * Spaces the columns of a GridLayoutManager list evenly and adds fixed top and bottom offsets,
 * using pixel sizes read once from dimension resources. Each item's horizontal share comes from
 * its span index and is mirrored in right-to-left locales.
 */
package album.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import gallery.util.PermissionDialogKt

class GridSpacingItemDecoration(context: Context, @DimenRes horizontalRes: Int, @DimenRes topRes: Int, @DimenRes bottomRes: Int) : RecyclerView.ItemDecoration() {
    private var horizontalSpacing = context.resources.getDimensionPixelSize(horizontalRes)
    private var topSpacing = context.resources.getDimensionPixelSize(topRes)
    private var bottomSpacing = context.resources.getDimensionPixelSize(bottomRes)
    private var spanCount = 1
    private var isRtl = PermissionDialogKt.isRtlLocale(context)
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params: GridLayoutManager.LayoutParams = view.layoutParams as GridLayoutManager.LayoutParams
        val gridLayoutManager = parent.layoutManager as GridLayoutManager

        val spanSize = params.spanSize
        val position = params.spanIndex
        // Counts columns in units of this item's span size; the casts above fail unless the list
        // uses a GridLayoutManager.
        val count = gridLayoutManager.spanCount / spanSize
        val current = position / spanSize

        if (isRtl) {
            // Mirror the horizontal offsets for right-to-left layouts
            outRect.right = current * horizontalSpacing / count
            outRect.left = horizontalSpacing - ((current + 1) * horizontalSpacing / count)
        } else {
            // Example with 3 columns and spacing 30: the left/right offsets are 0/20, 10/10 and
            // 20/0, so each gap sums to 30, the outer edges stay flush and every item loses 20
            // pixels of width.
            outRect.left = current * horizontalSpacing / count
            outRect.right = horizontalSpacing - ((current + 1) * horizontalSpacing / count)
        }
        outRect.top = topSpacing
        outRect.bottom = bottomSpacing
    }
}
