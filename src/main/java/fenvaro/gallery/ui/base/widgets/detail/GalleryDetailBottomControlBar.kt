/*
 * Extends DetailBottomControlBar with favorite, recycle, private, edit-ad and live buttons, plus a
 * shared status icon. Each button's click goes to the inherited mCallback. The mRecycled,
 * mPrivated and mIsLive setters switch which layouts are shown. The live and edit-ad buttons
 * appear only in landscape, as checked through isLandscape. The views are looked up once at
 * construction and reused by every setter.
 */
package fenvaro.gallery.ui.base.widgets.detail

import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import gallery.ui.ColorRes
import gallery.ui.IdRes
import gallery.ui.LayoutRes
import common.DisplayUtils
open class GalleryDetailBottomControlBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DetailBottomControlBar(context, attrs, defStyleAttr) {

    /**
     * These lookups run after the DetailBottomControlBar constructor, so they resolve only if that
     * constructor has already inflated the layout holding these ids.
     */
    private val favoriteLayout: ViewGroup = findViewById(IdRes.favoriteLayout)
    private val favoriteIcon: View = findViewById(IdRes.favoriteIcon)
    private val recycleLayout: ViewGroup = findViewById(IdRes.recycleLayout)
    private val privateLayout: ViewGroup = findViewById(IdRes.privateLayout)
    private val editAdLayout: ViewGroup = findViewById(IdRes.editAdLayout)
    private val liveLayout: ViewGroup = findViewById(IdRes.liveLayout)
    private val statusIcon: ImageView = findViewById(IdRes.statusIcon)

    override fun getLayoutID() = LayoutRes.galleryDetailBottomControlBar

    /**
     * This property is declared before the init block. Its initializer sets the field directly
     * without calling the setter, so favoriteIcon keeps its inflated selected state until the
     * first assignment.
     */
    var mFavorited: Boolean = false
        get() {
            return field
        }
        set(value) {
            field = value
            favoriteIcon.isSelected = field
        }

    init {
        favoriteLayout.setOnClickListener {
            // The click toggles the value and then reports the new one: false becomes true and
            // onFavoriteChanged(true) is sent. The icon's selected state follows through the
            // setter.
            mFavorited = !mFavorited
            mCallback?.onFavoriteChanged(mFavorited)
        }

        recycleLayout.setOnClickListener {
            mCallback?.onTrash()
        }

        privateLayout.setOnClickListener {
            mCallback?.onDecrypt()
        }

        editAdLayout.setOnClickListener {
            mCallback?.onEdit()
        }

        liveLayout.setOnClickListener {
            mCallback?.onRotate()
        }


    }

    /**
     * Only a true value changes visibility. Recycled mode shows recycleLayout and hides the
     * favorite, share, edit and more layouts; false leaves the layouts as they are.
     */
    var mRecycled: Boolean = false
        get() {
            return field
        }
        set(value) {
            field = value
            if (value){
                recycleLayout.visibility = View.VISIBLE
                favoriteLayout.visibility = GONE
                mShareLayout.visibility = GONE
                mEditLayout.visibility = GONE
                mMoreLayout.visibility = GONE
            }
        }

    var mPrivated: Boolean = false
        get() {
            return field
        }
        set(value) {
            field = value
            // This works like recycled mode, except that the more layout stays as it was.
            if (value){
                privateLayout.visibility = View.VISIBLE
                favoriteLayout.visibility = GONE
                mShareLayout.visibility = GONE
                mEditLayout.visibility = GONE
            }
        }

    var mIsLive = false
        get() {
            return field
        }
        set(value) {
            field = value
            // Both flags are needed, so live content in portrait stays GONE.
            liveLayout.visibility = if (field && isLandscape(context)) VISIBLE else GONE
        }

    /**
     * Posts the visibility change of the edit ad icon to the view's message queue.
     */
    fun postEditAdIconVisible(isAd: Boolean) {
        // Posting defers the change to a later pass of the view's message queue, so it applies
        // after work already queued there.
        mEditAdIcon.post {
            mEditAdIcon.visibility = if (isAd) VISIBLE else GONE
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        editAdLayout.visibility = if (isLandscape(context)) VISIBLE else GONE
        liveLayout.visibility = if (mIsLive && isLandscape(context)) VISIBLE else GONE
    }

    fun setRotateIcon(rotateDrawable: Drawable) {
        statusIcon.setImageDrawable(rotateDrawable)
    }

    fun setDefaultIcon() {
        val defaultDrawable = DisplayUtils.getDrawable(context, ColorRes.defaultStatusIcon)

        statusIcon.setImageDrawable(defaultDrawable)
    }

    fun setUnlockIcon(unLockDrawable: Drawable) {
        statusIcon.setImageDrawable(unLockDrawable)
    }

    fun hideEditLayout() {
        mEditLayout.visibility = GONE
    }

    fun showEditLayout() {
        mEditLayout.visibility = VISIBLE
    }

    fun hideEditAdLayout() {
        editAdLayout.visibility = GONE
    }

    fun isLandscape(context: Context): Boolean {
        val orientation = context.resources.configuration.orientation
        return orientation == ORIENTATION_LANDSCAPE
    }

}
