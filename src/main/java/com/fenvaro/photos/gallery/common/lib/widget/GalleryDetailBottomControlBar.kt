package com.fenvaro.photos.gallery.common.lib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar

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
     * These lookups run after the superclass constructor, so the ids must already be in the
     * hierarchy. A missing id throws here because the types are non-null.
     */
    val shareLayout: ViewGroup = findViewById(2131296512)

    private val favoriteButton: View = findViewById(2131296513)

    private val restoreLayout: ViewGroup = findViewById(2131296515)
    private val deleteLayout: ViewGroup = findViewById(2131296507)

    val moreLayout: ViewGroup = findViewById(2131298124)

    val infoIcon: ImageView = findViewById(2131298123)

    init {
        shareLayout.setOnClickListener {
            mCallback?.onShareClick()
        }
        restoreLayout.setOnClickListener {
            mCallback?.onRestoreClick()
        }
        deleteLayout.setOnClickListener {
            mCallback?.onDeleteClick()
        }
        moreLayout.setOnClickListener {
            mCallback?.onMoreClick()
        }
    }

    var mFavorited = false
        set(value) {
            field = value
            favoriteButton.isSelected = value
        }

    /**
     * Only true changes visibility: restore is shown and share, edit and more are hidden. Setting
     * false later does not bring them back.
     */
    var mRecycled = false
        set(value) {
            field = value
            if (value) {
                restoreLayout.visibility = View.VISIBLE
                shareLayout.visibility = View.GONE
                // Both this class's shareLayout and the inherited mShareLayout are hidden.
                mShareLayout.visibility = View.GONE
                mEditLayout.visibility = View.GONE
                mMoreLayout.visibility = View.GONE
            }
        }
    /**
     * Like mRecycled, but the more button stays visible. False leaves visibilities unchanged.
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
        return 2131493367
    }

    final override fun onFinishInflate() {
        super.onFinishInflate()
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. This is read once at inflation, so
        // moreLayout is shown only in landscape.
        val isLandscape = context.resources.configuration.orientation == 2
        val visibility = if (isLandscape) View.VISIBLE else View.GONE

        moreLayout.visibility = visibility
    }

}
