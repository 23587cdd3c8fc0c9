/*
 * Keeps the bottom action buttons of the selection screen in line with the current selection and
 * forwards their clicks to mCallback. onFinishInflate binds every view and must run before any
 * mode flag, showCollage, setCollageAdVisible or updateState is used, because all of these touch
 * lateinit views. The caller sets a mode flag, which hides or shows whole button groups, then
 * calls updateState with the selected items. updateState picks the recycle-bin, private or normal
 * rule to enable buttons. favoriteSelected is shared: updateNormalState computes it and each
 * favorite click flips it.
 */
package fenvaro.gallery.ui.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.dialog3.SelectBarCallback
import app.gallery.util.DialogUtils.setViewEnabled
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import gallery.ui.IdRes

/**
 *  The widget at the bottom of the "select" page that includes sharing, collages, deletion, favorites, and other functionalities.
 */
class SelectBottomControlBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Clickable containers for each action; only these are registered as click targets, and they
     * are assigned in onFinishInflate.
     */
    private lateinit var mShareLayout: LinearLayout
    private lateinit var mCollageLayout: ViewGroup
    private lateinit var mFavoriteLayout: LinearLayout
    private lateinit var mRenameLayout: LinearLayout
    private lateinit var mDeleteLayout: LinearLayout
    private lateinit var mMoreLayout: LinearLayout
    private lateinit var mRecoverLayout: LinearLayout
    private lateinit var mDecryptLayout: LinearLayout


    /**
     * Inner icon views whose enabled and selected state is set apart from their containers;
     * mCollageAdIcon is the extra badge on the collage button.
     */
    private lateinit var mShareView: View
    private lateinit var mCollageView: View
    private lateinit var mCollageAdIcon: View
    private lateinit var mFavoriteView: View
    private lateinit var mRenameView: View
    private lateinit var mDeleteView: View
    private lateinit var mMoreView: View
    private lateinit var mRecoverView: View
    private lateinit var mDecryptView: View
    /**
     * Receives every button action; while null, clicks change only local favorite state.
     */
    var mCallback: SelectBarCallback? = null
    var selectAlbum = false
        set(value) {
            field = value
            if(value) {
                mShareLayout.visibility = View.GONE
                mCollageLayout.visibility = View.GONE
                mMoreLayout.visibility = View.GONE
                mFavoriteLayout.visibility = View.GONE
                mRenameLayout.visibility = View.VISIBLE
            }
        }
    var recycler = false
        set(value) {
            // Also makes updateState use the recover rules, ahead of isPrivate.
            field = value
            if(value) {
                mShareLayout.visibility = View.GONE
                mCollageLayout.visibility = View.GONE
                mMoreLayout.visibility = View.GONE
                mFavoriteLayout.visibility = View.GONE
                mRecoverLayout.visibility = View.VISIBLE
            }
        }
    var isPrivate = false
        set(value) {
            // Shows delete and decrypt. updateState checks this flag only when recycler is false.
            field = value
            if (isPrivate) {
                mShareLayout.visibility = View.GONE
                mCollageLayout.visibility = View.GONE
                mMoreLayout.visibility = View.GONE
                mFavoriteLayout.visibility = View.GONE
                mDeleteLayout.visibility = View.VISIBLE
                mDecryptLayout.visibility = View.VISIBLE
            }
        }
    var showCollage = true
        set(value) {
            // Unlike the mode flags, this applies in both directions, so the last write decides
            // whether collage shows.
            field = value
            mCollageLayout.visibility = if(value) View.VISIBLE else View.GONE
        }
    /**
     * Switches collage limits from 2..9 items with no video to 1..20 items. It also leaves collage
     * state unchanged for mixed image and video selections.
     */
    var collageForCreative = false

    /**
     * True only when every item passed to updateNormalState reports isSelected; it also decides
     * which value the next favorite click sends to onFavorite.
     */
    private var favoriteSelected: Boolean = false

    fun setCollageAdVisible(isAd: Boolean) {
        mCollageAdIcon.visibility = if (isAd) View.VISIBLE else View.GONE
    }

    /**
     * Recycle-bin rule: recover and delete are enabled only for a non-empty selection.
     */
    private fun updateRecoverState(selectedAssets: List<MediaItem>) {
        val enable = selectedAssets.isNotEmpty()
        mRecoverView.isEnabled = enable
        mRecoverLayout.isEnabled = enable
        // The delete changes are posted, so they land on a later pass of the view's message queue
        // rather than at once.
        mDeleteView.post { mDeleteView.isEnabled = enable }
        mDeleteLayout.post { mDeleteLayout.isEnabled = enable }
    }

    /**
     * Normal rule; rename, recover and decrypt are not touched here.
     */
    private fun updateNormalState(selectedAssets: List<MediaItem>) {
        if (selectedAssets.isEmpty()) {
            setViewEnabled(mShareLayout, false)
            setViewEnabled(mCollageLayout, false)
            setViewEnabled(mDeleteLayout, false)
            setViewEnabled(mFavoriteLayout, false)
            setViewEnabled(mMoreLayout, false)

            setViewEnabled(mShareView, false)
            setViewEnabled(mDeleteView, false)
            setViewEnabled(mFavoriteView, false)
            setViewEnabled(mFavoriteView, false)
            setViewEnabled(mMoreView, false)

            setViewEnabled(mCollageView, false)
            setViewEnabled(mCollageAdIcon, false)
        } else {
            // Any non-empty selection enables delete, favorite and more; share and collage then
            // depend on the mix of types.
            setViewEnabled(mDeleteLayout, true)
            setViewEnabled(mFavoriteLayout, true)
            setViewEnabled(mMoreLayout, true)

            setViewEnabled(mFavoriteView, true)
            setViewEnabled(mDeleteView, true)
            setViewEnabled(mMoreView, true)
            var hasImage = false
            var hasVideo = false
            // Starts true and is cleared by any item whose isSelected is false. For example, three
            // items with one false give false, so the favorite icon shows unselected.
            favoriteSelected = true
            for (asset in selectedAssets) {
                if (!asset.isSelected) {
                    favoriteSelected = false
                }

                // Items that are neither ImageItem nor VideoItem count toward neither flag.
                if (asset is ImageItem) {
                    hasImage = true
                } else if (asset is VideoItem) {
                    hasVideo = true
                }
            }
            mFavoriteView.isSelected = favoriteSelected
            if (hasImage && hasVideo) {
                // Sharing and collages can only be used for purely image or video types.
                setViewEnabled(mShareLayout, false)
                setViewEnabled(mShareView, false)
                // In creative mode the collage views keep whatever state the previous call left.
                if (!collageForCreative) {
                    setViewEnabled(mCollageAdIcon, false)
                    setViewEnabled(mCollageLayout, false)
                    setViewEnabled(mCollageView, false)
                }
            } else {
                // The share container is enabled only under 500 items, while the share icon is
                // always enabled here. For example, 499 items enable it and 500 disable it.
                setViewEnabled(mShareLayout, selectedAssets.size < 500)
                setViewEnabled(mShareView, true)
                // Examples: in creative mode 15 videos enable collage. Otherwise 10 images or a
                // single image disable it, and 3 images enable it.
                val enable = if (collageForCreative) {
                    selectedAssets.size in 1..20
                } else {
                    // An image collage must contain at least two but less than ten images, and it cannot contain any videos.
                    selectedAssets.size in 2..9 && !hasVideo
                }

                setViewEnabled(mCollageLayout, enable)
                setViewEnabled(mCollageAdIcon, enable)
                setViewEnabled(mCollageView, enable)
            }
        }
    }

    /**
     * Private rule, the same as the recycle-bin rule with decrypt in place of recover; the delete
     * changes are posted for the same reason.
     */
    private fun updatePrivateState(selectedAssets: List<MediaItem>) {
        val enable = selectedAssets.isNotEmpty()
        mDecryptView.isEnabled = enable
        mDecryptLayout.isEnabled = enable
        mDeleteView.post {
            mDeleteView.isEnabled = enable
        }
        mDeleteLayout.post {
            mDeleteLayout.isEnabled = enable
        }
    }

    /**
     * Routes clicks by view id. Collage and more pass the clicked view on, while the other actions
     * carry no argument.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            IdRes.shareLayout -> { mCallback?.onShare() }
            IdRes.collageLayout -> { mCallback?.onCollage(v) }
            // Flips local state, reports the new value and updates the icon, with no round trip
            // through updateState.
            IdRes.favoriteLayout -> {
                if (favoriteSelected) {
                    favoriteSelected = false
                    mCallback?.onFavorite(false)
                    mFavoriteView.isSelected = false
                } else {
                    favoriteSelected = true
                    mCallback?.onFavorite(true)
                    mFavoriteView.isSelected = true
                }
            }
            IdRes.renameLayout -> { mCallback?.onRename() }
            IdRes.deleteLayout -> { mCallback?.onDelete() }
            IdRes.moreLayout -> { mCallback?.onMore(v) }
            IdRes.recoverLayout -> { mCallback?.onRecover() }
            IdRes.decryptLayout -> { mCallback?.onDecrypt() }
        }
    }

    /**
     * Mode order matters: recycler wins over isPrivate, and everything else, album selection
     * included, uses the normal rule.
     */
    fun updateState(mediaItems: List<MediaItem>) {
        when {
            recycler -> updateRecoverState(mediaItems)
            isPrivate -> updatePrivateState(mediaItems)
            else -> updateNormalState(mediaItems)
        }
    }

    /**
     * Every id looked up here must resolve in the inflated layout, since the non-null lateinit
     * fields are used by all other members.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mShareLayout = findViewById(IdRes.shareLayout)
        mCollageLayout = findViewById(IdRes.collageLayout)
        mFavoriteLayout = findViewById(IdRes.favoriteLayout)
        mRenameLayout = findViewById(IdRes.renameLayout)
        mDeleteLayout = findViewById(IdRes.deleteLayout)
        mMoreLayout = findViewById(IdRes.moreLayout)
        mRecoverLayout = findViewById(IdRes.recoverLayout)
        mDecryptLayout = findViewById(IdRes.decryptLayout)
        mShareLayout.setOnClickListener(this)
        mCollageLayout.setOnClickListener(this)
        mFavoriteLayout.setOnClickListener(this)
        mRenameLayout.setOnClickListener(this)
        mDeleteLayout.setOnClickListener(this)
        mMoreLayout.setOnClickListener(this)
        mRecoverLayout.setOnClickListener(this)
        mDecryptLayout.setOnClickListener(this)

        // Inner views get no listeners, so clicks reach onClick only through the containers.
        mShareView = findViewById(IdRes.shareView)
        mCollageView = findViewById(IdRes.collageView)
        mFavoriteView = findViewById(IdRes.favoriteView)
        mRenameView = findViewById(IdRes.renameView)
        mDeleteView = findViewById(IdRes.deleteView)
        mMoreView = findViewById(IdRes.moreView)
        mRecoverView = findViewById(IdRes.recoverView)
        mDecryptView = findViewById(IdRes.decryptView)
        mCollageAdIcon = findViewById(IdRes.collageAdIcon)
    }

}
