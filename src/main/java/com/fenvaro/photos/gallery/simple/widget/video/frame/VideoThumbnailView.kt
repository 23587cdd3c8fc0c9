/*
 * Shows a horizontal strip of video thumbnails at evenly spaced times, with an empty entry at each
 * end. loadThumbnails fills the list and notifies the adapter if one exists. The adapter is
 * created on the first layout, once the half width and item width are taken from the view's own
 * width. The item width and thumbnail count are then reported to the listener.
 */
package com.fenvaro.photos.gallery.simple.widget.video.frame

import videoframe.ItemWidthChangeListener
import videoframe.VideoThumbAdapter
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min
import util.isTablet

class VideoThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Handed to the adapter on first layout. loadThumbnails refills it in place rather than
     * replacing it.
     */
    private val mThumbnails: ArrayList<Thumbnail>
    /**
     * 0 means unset. The getter then uses half the longer screen side on a tablet or half the
     * shorter side on a phone, e.g. min(1080, 2340)/2 = 540. onLayout overwrites it with half the
     * view width.
     */
    var mHalfScreenWidth = 0
        get() {
            if (field == 0) {
                if (context.isTablet()) {
                    field =
                        max(
                            Resources.getSystem().displayMetrics.heightPixels,
                            Resources.getSystem().displayMetrics.widthPixels
                        ) / 2
                } else {
                    field =
                        min(
                            Resources.getSystem().displayMetrics.heightPixels,
                            Resources.getSystem().displayMetrics.widthPixels
                        ) / 2
                }
            }
            return field
        }
    /**
     * Same lazy rule, e.g. 1080/8 = 135 on a phone. A layout that yields 0 also falls back to
     * these values.
     */
    var mItemWidth = 0
        get() {
            if (field == 0) {
                if (context.isTablet()) {
                    field =
                        max(
                            Resources.getSystem().displayMetrics.heightPixels,
                            Resources.getSystem().displayMetrics.widthPixels
                        ) / 16
                } else {
                    field =
                        min(
                            Resources.getSystem().displayMetrics.heightPixels,
                            Resources.getSystem().displayMetrics.widthPixels
                        ) / 8
                }
            }
            return field
        }
    private var mVideoUri: Uri? = null
    private var mThumbnailCount = 0

    var mItemWidthChangeListener: ItemWidthChangeListener? = null

    private var mFirstLayout: Boolean

    init {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mFirstLayout = true
        mThumbnails = ArrayList()
    }


    fun loadThumbnails(videoUri: Uri, duration: Long, count: Int) {
        // Reloading the same uri does nothing, even if the duration or count differ.
        if (TextUtils.equals(videoUri.toString(), mVideoUri?.toString())) {
            return
        }
        mVideoUri = videoUri
        mThumbnailCount = count
        mThumbnails.clear()
        for (i in 0 until count) {
            val thumbnail = Thumbnail()
            thumbnail.uri = videoUri
            // Times start at 0 and never reach duration. For example, duration 10000 and count 4
            // give 0, 2500, 5000 and 7500. With count 0 only the two padding entries remain.
            thumbnail.time = (duration * (i.toFloat() * 1f / count)).toLong()
            mThumbnails.add(thumbnail)
        }
        // Empty entries at both ends of the strip
        val thumbnail = Thumbnail()
        // Padding sits at time 0 at the front and at duration at the back, so the list holds count
        // + 2 entries.
        thumbnail.uri = Uri.EMPTY
        thumbnail.time = 0
        mThumbnails.add(0, thumbnail)
        val thumbnail1 = Thumbnail()
        thumbnail1.uri = Uri.EMPTY
        thumbnail1.time = duration
        mThumbnails.add(thumbnail1)
        // Has no effect before the first layout, because the adapter does not exist yet.
        adapter?.notifyDataSetChanged()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (mFirstLayout) {
            // For example, a width of 1080 gives 540 here and an item width of 135 on a phone,
            // since a phone divides by 4 and a tablet by 8.
            mHalfScreenWidth = (r - l) / 2
            mItemWidth = if (context.isTablet()) {
                mHalfScreenWidth / 8
            } else {
                mHalfScreenWidth / 4
            }
            // An adapter set from outside is kept, and it does not receive these widths.
            if (adapter == null) {
                adapter = VideoThumbAdapter(context, mThumbnails)
                (adapter as VideoThumbAdapter).halfScreenWidth = mHalfScreenWidth
                (adapter as VideoThumbAdapter).itemWidth = mItemWidth
            }
            mFirstLayout = false
            // Reports the count from the last loadThumbnails, or 0 if none has run yet.
            mItemWidthChangeListener?.onItemWidthChanged(mThumbnailCount, mItemWidth)
        }
    }

}
