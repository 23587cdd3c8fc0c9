/*
 * Card that shows one CleanItem. The icon and title come from XML attributes. It shows a size text
 * and a count with a bold number when the item's total file size is nonzero, and an empty
 * placeholder otherwise. Below them is a row of thumbnails built from the item's media list.
 * bindCleanItem rebuilds the whole row on each call. Clicks on the card go to the listener set
 * through setMListener, along with the item bound last.
 */
package fenvaro.gallery.ui.base.widgets

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog3.CleanItemListener
import com.bumptech.glide.Glide
import app.gallery.model.CleanItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import hd.filter.camera.R as StringsR
import hd.filter.camera.R
class PhotosCleanView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val icon: ImageView
    private val titleView: TextView
    private val countView: TextView
    private val sizeView: TextView
    private val thumbnailContainer: LinearLayout
    private val emptyView: View

    private var mListener: CleanItemListener? = null
    /**
     * Stays null until bindCleanItem runs. The click listener passes it as it is, so clicks before
     * any bind report null.
     */
    private var cleanItem: CleanItem? = null

    init {
        // Inflated with a null parent, so the root's layout_ attributes are ignored and addView
        // below gives it FrameLayout's default params.
        val rootView = inflater.inflate(R.layout.layout_photos_clean_view, null)
        icon = rootView.findViewById(R.id.iv_clean_icon)
        titleView = rootView.findViewById(R.id.tv_clean_title)
        countView = rootView.findViewById(R.id.tv_clean_count)
        sizeView = rootView.findViewById(R.id.tv_clean_size)
        thumbnailContainer = rootView.findViewById(R.id.ll_clean_thumbnails)
        emptyView = rootView.findViewById(R.id.clean_empty_view)
        addView(rootView)
        // The child views must be looked up before this call, because it writes into icon and
        // titleView.
        readAttributes(attrs)
        setOnClickListener { mListener?.onCleanItemClick(cleanItem) }
    }

    private fun readAttributes(attrs: AttributeSet?) {
        val attributesArray = context.obtainStyledAttributes(attrs, R.styleable.PhotosCleanView, 0, 0)
        val iconDrawable = attributesArray.getDrawable(R.styleable.PhotosCleanView_cleanIcon)
        // Without a cleanIcon attribute the icon keeps whatever drawable the layout set.
        if (iconDrawable != null) {
            icon.setImageDrawable(iconDrawable)
        }
        val characters = attributesArray.getString(R.styleable.PhotosCleanView_cleanTitle)
        // A missing cleanTitle yields null, which leaves the title empty.
        titleView.text = characters
        attributesArray.recycle()
    }

    /**
     * Makes the first occurrence of [spanText] in [text] bold; nothing is bolded when it is missing.
     */
    private fun highlightSpan(spanText: String, text: String): SpannableStringBuilder {
        val spanTextBuilder = SpannableStringBuilder(text)
        val index = text.indexOf(spanText, ignoreCase = false)
        // start is clamped to 0 but used only when index >= 0, so there it equals index; e.g. "12"
        // in "Found 12 photos" bolds characters 6 to 8.
        val start = index.run {
            if (this < 0) 0 else this
        }
        if (index >= 0) spanTextBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            index + spanText.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spanTextBuilder
    }

    private fun showCountText(cleanItem: CleanItem) {
        // The count is imageSize plus videoSize; for example 4 and 2 give 6.
        val count = cleanItem.imageSize + cleanItem.videoSize
        // mediaId picks the format string: 3, 5 and 2 each map to their own count string, and any
        // other value uses the generic media count string.
        val charSequence = when (cleanItem.mediaId) {
            3 -> {
                context.getString(StringsR.string.clean_blurry_count, count)

            }
            5 -> {
                context.getString(StringsR.string.clean_similar_count, count)
            }
            2 -> {
                context.getString(StringsR.string.clean_screenshot_count, count)
            }
            else -> {
                context.getString(StringsR.string.clean_media_count, count)
            }
        }
        // Bolds the first place where the count's digits appear in the formatted string. If the
        // format renders the number differently, no span is set.
        countView.text = highlightSpan(count.toString(), charSequence)
        countView.visibility = View.VISIBLE
    }

    /**
     * Replaces any earlier listener. Passing null makes card clicks do nothing.
     */
    fun setMListener(listener: CleanItemListener?) {
        mListener = listener
    }

    fun bindCleanItem(cleanItem: CleanItem) {
        this.cleanItem = cleanItem

        // A total size of zero counts as empty: the size and count texts are set to GONE and the
        // placeholder is shown. Thumbnails are still built from mediaList below.
        if (cleanItem.totalFileSize != 0L) {
            sizeView.text = cleanItem.fileSizeStr + cleanItem.unit
            sizeView.visibility = View.VISIBLE
            // INVISIBLE keeps the placeholder's space in the layout while hiding it.
            emptyView.visibility = View.INVISIBLE
            showCountText(cleanItem)
        } else {
            emptyView.visibility = View.VISIBLE
            sizeView.visibility = View.GONE
            countView.visibility = View.GONE
        }
        // Removes thumbnails from an earlier bind so that rebinding does not stack them.
        thumbnailContainer.removeAllViews()
        for (i in cleanItem.mediaList) {
            val thumbInnerView = inflater.inflate(R.layout.item_clean_thumbnail, null, false)
            val thumbnail = thumbInnerView.findViewById<ImageView>(R.id.iv_clean_thumbnail)
            val innerLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // These margins are raw pixels, not dp, so their size on screen changes with display
            // density.
            innerLayoutParams.marginStart = 18
            innerLayoutParams.bottomMargin = 44
            thumbInnerView.layoutParams = innerLayoutParams
            val videoTip = thumbInnerView.findViewById<View>(R.id.iv_video_tip)
            thumbnailContainer.addView(thumbInnerView)
            // The video badge is shown only for VideoItem entries.
            videoTip.visibility = if (i is VideoItem) View.VISIBLE else View.GONE
            // Each entry is cast to MediaItem, and an entry of another type throws
            // ClassCastException. frame(0) asks Glide for the frame at time 0, so video entries
            // show their first frame.
            Glide.with(context)
                .asBitmap()
                .load((i as MediaItem).previewUri)
                .frame(0)
                .into(thumbnail)
        }
        invalidate()
    }
}
