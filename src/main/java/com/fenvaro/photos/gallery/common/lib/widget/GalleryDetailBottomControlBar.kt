/*
 * Bottom control bar of the photo detail screen, built on DetailBottomControlBar with the
 * photos_detail_bottom_bar layout. Its views are looked up during construction, and clicks on
 * share, restore, delete and more are reported to mCallback. The mFavorited, mRecycled and
 * mPrivated setters keep the buttons in step with the shown item. onFinishInflate shows the more
 * layout only in landscape.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import fenvaro.gallery.ui.base.widgets.detail.DetailBottomControlBar
import hd.filter.camera.R

/**
 * 图集相关的 底部 控制条
 */
open class GalleryDetailBottomControlBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DetailBottomControlBar(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * These lookups run as property initializers after the superclass constructor, so the inflated
     * layout must already hold these ids by then.
     */
    val shareLayout: ViewGroup = findViewById(R.id.shareLayout)

    private val favoriteButton: View = findViewById(R.id.photos_favorite_button)

    private val restoreLayout: ViewGroup = findViewById(R.id.photos_restore_layout)
    private val deleteLayout: ViewGroup = findViewById(R.id.deleteLayout)

    val moreLayout: ViewGroup = findViewById(R.id.moreLayout)

    val infoIcon: ImageView = findViewById(R.id.photos_info_icon)

    init {
        shareLayout.setOnClickListener {
            mCallback?.onShare()
        }
        // A click on the restore layout is reported as onTrash, not as a separate restore call.
        restoreLayout.setOnClickListener {
            mCallback?.onTrash()
        }
        deleteLayout.setOnClickListener {
            mCallback?.onDelete()
        }
        moreLayout.setOnClickListener {
            mCallback?.onMoreClick(it)
        }
    }

    /**
     * The initial false is written straight to the field, so the setter and its effect on the
     * views run only on later assignments.
     */
    var mFavorited = false
        set(value) {
            field = value
            favoriteButton.isSelected = value
        }

    /**
     * Only true changes visibility: restore is shown, and this class's share layout plus the
     * superclass's share, edit and more views are hidden; setting false leaves every view as it
     * is.
     */
    var mRecycled = false
        set(value) {
            field = value
            if (value) {
                restoreLayout.visibility = View.VISIBLE
                shareLayout.visibility = View.GONE
                mShareLayout.visibility = View.GONE
                mEditLayout.visibility = View.GONE
                mMoreLayout.visibility = View.GONE
            }
        }
    /**
     * Like mRecycled, but it shows delete instead of restore and leaves the more views untouched;
     * false again changes nothing.
     */
    var mPrivated = false
        set(value) {
            field = value
            if (value) {
                deleteLayout.visibility = View.VISIBLE
                shareLayout.visibility = View.GONE
                mShareLayout.visibility = View.GONE
                mEditLayout.visibility = View.GONE
            }
        }


    override fun getLayoutID(): Int {
        return R.layout.photos_detail_bottom_bar
    }

    final override fun onFinishInflate() {
        super.onFinishInflate()
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE, so in portrait the more
        // layout is gone and its click listener cannot be reached.
        val isLandscape = context.resources.configuration.orientation == 2
        val visibility = if (isLandscape) View.VISIBLE else View.GONE

        moreLayout.visibility = visibility
    }

}
