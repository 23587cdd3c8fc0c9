/*
 * A bottom bar for selection mode that shows, hides, enables and disables its action buttons to
 * fit the current selection, and forwards taps to a BottomBarCallback. Child views are bound in
 * onFinishInflate, so showCollage and the mode setters must only be used after inflation. A mode
 * setter first picks which actions are visible. updateBottomActions then sets the enabled state
 * for the active mode each time the selection changes. onClick turns taps into callback calls, and
 * the favorite tap also toggles local state.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import app.dialog3.SelectBarCallback as BottomBarCallback
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import hd.filter.camera.R
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem

class SelectBottomControlBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Each action has an outer layout that takes clicks and is shown or hidden, plus an inner view
     * bound in onFinishInflate; updateBottomActions sets the enabled state of both together.
     */
    lateinit var mShareLayout: LinearLayout
    lateinit var mCollageLayout: ViewGroup
    lateinit var mFavoriteLayout: LinearLayout
    lateinit var mRenameLayout: LinearLayout
    lateinit var mDeleteLayout: LinearLayout
    lateinit var mMoreLayout: LinearLayout
    lateinit var mRecoverLayout: LinearLayout
    lateinit var mDecryptLayout: LinearLayout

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
     * Mirrors what the favorite icon shows; updateBottomActions recomputes it and each favorite
     * tap flips it.
     */
    private var isFavorite = false

    var mCallback: BottomBarCallback? = null

    /**
     * updateBottomActions checks this flag first, so if both flags are set, the recycler rules win
     * over the private ones.
     */
    private var isRecyclerMode = false

    private var isPrivateMode = false

    /**
     * Shows or hides the collage action; setting it before onFinishInflate throws, because
     * mCollageLayout is not yet initialized.
     */
    var showCollage = true
        set(value) {
            field = value
            mCollageLayout.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * Passing false only clears the flag; visibility changes made by an earlier true call stay in
     * place.
     */
    fun setRecycler(value: Boolean) {
        isRecyclerMode = value
        if (value) {
            mShareLayout.visibility = GONE
            mCollageLayout.visibility = GONE
            mMoreLayout.visibility = GONE
            mFavoriteLayout.visibility = GONE
            mRecoverLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Works like setRecycler, but reveals delete and decrypt instead of recover.
     */
    fun setPrivate(value: Boolean) {
        isPrivateMode = value
        if (value) {
            mShareLayout.visibility = GONE
            mCollageLayout.visibility = GONE
            mMoreLayout.visibility = GONE
            mFavoriteLayout.visibility = GONE
            mDeleteLayout.visibility = View.VISIBLE
            mDecryptLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Only changes visibility and sets no flag, so updateBottomActions still applies the
     * normal-mode rules afterwards.
     */
    fun setSelectAlbum(value: Boolean) {
        if (value) {
            mShareLayout.visibility = GONE
            mCollageLayout.visibility = GONE
            mMoreLayout.visibility = GONE
            mFavoriteLayout.visibility = GONE
            mRenameLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Call this again whenever the selection changes; an empty list disables every action of the
     * active mode.
     */
    fun updateBottomActions(mediaItems: ArrayList<MediaItem>) {
        if (isRecyclerMode) {
            val enable = mediaItems.isNotEmpty()
            mRecoverView.isEnabled = enable
            mRecoverLayout.isEnabled = enable
            // The delete enabled state is applied through post, so it takes effect on a later pass
            // of the UI thread, while recover changes at once.
            mDeleteView.post {
                mDeleteView.isEnabled = enable
            }
            mDeleteLayout.post {
                mDeleteLayout.isEnabled = enable
            }
        } else if (isPrivateMode) {
            val enable = mediaItems.isNotEmpty()
            mDecryptView.isEnabled = enable
            mDecryptLayout.isEnabled = enable
            mDeleteView.post {
                mDeleteView.isEnabled = enable
            }
            mDeleteLayout.post {
                mDeleteLayout.isEnabled = enable
            }
        } else {
            if (mediaItems.isEmpty()) {
                mShareLayout.isEnabled = false
                mCollageLayout.isEnabled = false
                mDeleteLayout.isEnabled = false
                mFavoriteLayout.isEnabled = false
                mMoreLayout.isEnabled = false
                mShareView.isEnabled = false
                mDeleteView.isEnabled = false
                mFavoriteView.isEnabled = false
                mFavoriteView.isEnabled = false
                mMoreView.isEnabled = false
                mCollageView.isEnabled = false
                mCollageAdIcon.isEnabled = false
            } else {
                mDeleteLayout.isEnabled = true
                mFavoriteLayout.isEnabled = true
                mMoreLayout.isEnabled = true

                mFavoriteView.isEnabled = true
                mDeleteView.isEnabled = true
                mMoreView.isEnabled = true

                // Starts true and turns false at the first item whose isSelected is false, so the
                // favorite icon is selected only when every item has isSelected set.
                isFavorite = true


                var isContainImage = false
                var isContainVideo = false
                for (mediaItem in mediaItems) {
                    if (!mediaItem.isSelected) {
                        isFavorite = false
                    }
                    // Items that are neither ImageItem nor VideoItem set neither flag.
                    if (mediaItem is ImageItem) {
                        isContainImage = true
                    } else if (mediaItem is VideoItem) {
                        isContainVideo = true
                    }
                }
                mFavoriteView.isSelected = isFavorite
                // A mix of images and videos disables both share and collage.
                if (isContainImage && isContainVideo) {
                    mShareLayout.isEnabled = false
                    mShareView.isEnabled = false
                    mCollageAdIcon.isEnabled = false
                    mCollageLayout.isEnabled = false
                    mCollageView.isEnabled = false
                } else {
                    // The share layout is clickable only below 500 items, while its icon stays
                    // enabled; at 500 items the layout is disabled.
                    mShareLayout.isEnabled = mediaItems.size < 500
                    mShareView.isEnabled = true
                    // canCollage is true when collage must be off, so collage ends up enabled only
                    // for 2 to 9 images: 3 images enable it, while 1 image, 10 images or any video
                    // disable it.
                    val canCollage =
                        mediaItems.size < 2 || mediaItems.size >= 10 || isContainVideo
                    mCollageLayout.isEnabled = !canCollage
                    mCollageAdIcon.isEnabled = !canCollage
                    mCollageView.isEnabled = !canCollage
                }
            }
        }
    }

    /**
     * Dispatches on the id of the clicked view; with no callback set, taps do nothing except the
     * favorite toggle, which still updates local state.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.share_layout -> {
                mCallback?.onShare()
            }
            R.id.bottom_collage_layout -> {
                // Collage and more pass the tapped layout itself to the callback.
                mCallback?.onCollage(v!!)
            }
            R.id.favorite_layout -> {
                // Flips the stored state, reports the new value, then updates the icon to match.
                if (isFavorite) {
                    isFavorite = false
                    mCallback?.onFavorite(false)
                    mFavoriteView.isSelected = false
                } else {
                    isFavorite = true
                    mCallback?.onFavorite(true)
                    mFavoriteView.isSelected = true
                }
            }
            R.id.rename_layout -> {
            }
            R.id.delete_layout -> {
                mCallback?.onDelete()
            }
            R.id.more_layout -> {
                mCallback?.onMore(v!!)
            }
            R.id.recover_layout -> {
                mCallback?.onRecover()
            }
            R.id.decrypt_layout -> {
                mCallback?.onDecrypt()
            }
        }
    }

    /**
     * Binds every lateinit view and registers this bar as the click listener of each outer layout.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mShareLayout = findViewById(R.id.share_layout)
        mCollageLayout = findViewById(R.id.bottom_collage_layout)
        mFavoriteLayout = findViewById(R.id.favorite_layout)
        mRenameLayout = findViewById(R.id.rename_layout)
        mDeleteLayout = findViewById(R.id.delete_layout)
        mMoreLayout = findViewById(R.id.more_layout)
        mRecoverLayout = findViewById(R.id.recover_layout)
        mDecryptLayout = findViewById(R.id.decrypt_layout)
        mShareLayout.setOnClickListener(this)
        mCollageLayout.setOnClickListener(this)
        mFavoriteLayout.setOnClickListener(this)
        mRenameLayout.setOnClickListener(this)
        mDeleteLayout.setOnClickListener(this)
        mMoreLayout.setOnClickListener(this)
        mRecoverLayout.setOnClickListener(this)
        mDecryptLayout.setOnClickListener(this)

        mShareView = findViewById(R.id.btn_share)
        mCollageView = findViewById(R.id.btn_bottom_collage)
        mFavoriteView = findViewById(R.id.btn_favorite)
        mRenameView = findViewById(R.id.btn_rename)
        mDeleteView = findViewById(R.id.btn_delete)
        mMoreView = findViewById(R.id.btn_more)
        mRecoverView = findViewById(R.id.btn_recover)
        mDecryptView = findViewById(R.id.btn_decrypt)
        mCollageAdIcon = findViewById(R.id.bottom_collage_ad_icon)
    }

    companion object {
        const val DEFAULT_MODE: Int = 0

    }

}
