/*
 * Adds spacing around the items of a RecyclerView laid out by a GridLayoutManager. For each item
 * narrower than a full row, getItemOffsets splits the spacing between the item's left and right
 * offsets by column index, so each column loses about the same width. It also adds vertical
 * spacing and swaps left and right when the default locale reads right to left.
 */
package grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.text.TextUtilsCompat
import java.util.Locale

class GridSpacingDecoration(val spacing: Int, val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Direction comes from the default locale, not from the view or its parent, so the
        // RecyclerView's own layoutDirection has no effect here.
        val isRtl = (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) // 判断是否为 RTL 布局

        // 获取布局参数和位置信息
        val lp = view.getLayoutParams() as GridLayoutManager.LayoutParams
        // Both casts throw ClassCastException unless the parent uses a GridLayoutManager.
        val lm = parent.getLayoutManager() as GridLayoutManager
        val spanSize = lp.getSpanSize() // 获取Item所占列数
        val spanIndex = lp.getSpanIndex() // 获取Item所在列的索引
        val position = parent.getChildAdapterPosition(view) // 获取Item的位置
        val spanCount = lm.getSpanCount() // 获取列数

        // 只处理未占满整行的Item
        if (spanSize != spanCount) {
            if (includeEdge) {
                // Example with spacing 30 and 3 columns: columns 0, 1 and 2 get left/right 30/10,
                // 20/20 and 10/30, so both outer edges and every inner gap are 30.
                outRect.left = spacing - spanIndex * spacing / spanCount
                outRect.right = (spanIndex + 1) * spacing / spanCount
                if (position < spanCount) {
                    outRect.top = spacing
                }
                outRect.bottom = spacing

                // 适配RTL布局
                if (isRtl) {
                    outRect.left = (spanIndex + 1) * spacing / spanCount
                    outRect.right = spacing - spanIndex * spacing / spanCount
                }
            } else {
                // Same numbers without edges: 0/20, 10/10 and 20/0, so the outer edges get nothing
                // and each inner gap is still 30.
                outRect.left = spanIndex * spacing / spanCount
                outRect.right = spacing - (spanIndex + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing
                }

                // 适配RTL布局
                if (isRtl) {
                    outRect.left = spacing - (spanIndex + 1) * spacing / spanCount
                    outRect.right = spanIndex * spacing / spanCount
                }
            }
        }
    }
}
