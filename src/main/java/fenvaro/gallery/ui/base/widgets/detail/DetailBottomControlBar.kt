/*
 * Bottom bar of a detail screen that inflates a layout into itself and turns taps on its share,
 * edit, delete and more areas into calls on an optional DetailCallback. Subclasses may supply
 * another layout through getLayoutID, which must still hold views with all five ids looked up in
 * init.
 */
package fenvaro.gallery.ui.base.widgets.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import callback.DetailCallback
import gallery.ui.IdRes
import gallery.ui.LayoutRes

open class DetailBottomControlBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val mShareLayout: ViewGroup
    val mEditLayout: ViewGroup
    val mEditAdIcon: View
    val mDeleteLayout: ViewGroup
    val mMoreLayout: ViewGroup
    var mCallback: DetailCallback? = null

    /**
     * One listener serves all four areas and dispatches by view id. With no callback set, or with
     * an unknown id, a tap does nothing. Only the more action receives the tapped view.
     */
    private val clickListener = OnClickListener { v ->
        when (if (v != null) v.getId() else null) {
            IdRes.shareLayout -> {
                mCallback?.onShare()
            }

            IdRes.editLayout -> mCallback?.onEdit()
            IdRes.deleteLayout -> mCallback?.onDelete()
            IdRes.moreLayout -> mCallback?.onMoreClick(v)
            else -> {}
        }
    }

    init {
        // getLayoutID runs here, during construction, so an override executes before the
        // subclass's own properties are initialized and should not depend on them.
        inflate(context, getLayoutID(), this)
        mShareLayout = findViewById(IdRes.shareLayout)
        mShareLayout.setOnClickListener(clickListener)
        mEditLayout = findViewById(IdRes.editLayout)
        mEditLayout.setOnClickListener(clickListener)
        mEditAdIcon = findViewById(IdRes.editAdIcon)
        mDeleteLayout = findViewById(IdRes.deleteLayout)
        mDeleteLayout.setOnClickListener(clickListener)
        mMoreLayout = findViewById(IdRes.moreLayout)
        mMoreLayout.setOnClickListener(clickListener)
    }

    open fun getLayoutID():Int{
        return LayoutRes.detailBottomControlBar
    }
}
