package insets

import android.view.View

/**
 * Adds one window inset to a side of a view's padding, on top of the padding the view was laid
 * out with, so repeated inset passes do not stack.
 */
class InsetsHandler {
    private var basePadding = -1

    fun applyTop(view: View, inset: Int) {
        if (basePadding < 0) basePadding = view.paddingTop
        view.setPadding(view.paddingLeft, basePadding + inset, view.paddingRight, view.paddingBottom)
    }

    fun applyBottom(view: View, inset: Int) {
        if (basePadding < 0) basePadding = view.paddingBottom
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, basePadding + inset)
    }
}
