package videoframe

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvaro.photos.gallery.simple.widget.video.frame.Thumbnail

/**
 * The frame strip of a video: an empty entry (Uri.EMPTY) at each end is half a screen wide, so the
 * first and last frames can reach the middle; every other entry shows the frame at its time.
 */
class VideoThumbAdapter(private val context: Context, private val thumbnails: List<Thumbnail>) :
    RecyclerView.Adapter<VideoThumbAdapter.Holder>() {

    var halfScreenWidth = 0
    var itemWidth = 0

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP })

    override fun getItemCount(): Int = thumbnails.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val thumbnail = thumbnails[position]
        val spacer = thumbnail.uri == Uri.EMPTY
        holder.image.layoutParams = RecyclerView.LayoutParams(if (spacer) halfScreenWidth else itemWidth, itemWidth)
        if (spacer) {
            Glide.with(context).clear(holder.image)
            holder.image.setImageDrawable(null)
        } else {
            // The time is in milliseconds, Glide takes the frame time in microseconds.
            Glide.with(context).load(thumbnail.uri)
                .apply(RequestOptions.frameOf(thumbnail.time * 1000).override(itemWidth))
                .into(holder.image)
        }
    }
}
