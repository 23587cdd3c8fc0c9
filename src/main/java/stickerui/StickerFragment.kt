/*
 * Builds the sticker panel in code: a title bar with a tick that closes the panel, above a
 * five-column grid. A background thread reads the downloaded sticker groups and their stickers
 * from the download database. It then posts the full list to the main thread, where the adapter
 * shows it. A tap passes the sticker and its grid position to PhotoEditorActivity.
 */
package stickerui

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import database.DownloadDatabaseHelper
import stickers.StickerItem

/**
 * The sticker panel of the editor: the stickers of the downloaded shop groups (only the group
 * named in "key-group-name" when given). A tap puts a sticker on the picture.
 */
class StickerFragment : Fragment() {
    @JvmField var styleName: String? = null
    /**
     * These two colours are read only in onCreateView, so they must be set before the view is
     * created to take effect.
     */
    @JvmField var textColor = Color.WHITE
    @JvmField var backgroundColor = Color.BLACK
    /**
     * The adapter reads this list directly. It changes only in the main-thread post after loading,
     * together with notifyDataSetChanged.
     */
    val stickers = ArrayList<StickerItem>()
    private val adapter = Adapter()

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            // Sizes here are raw pixels, not dp, so cells look smaller on denser screens.
            image.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160)
            image.setPadding(12, 12, 12, 12)
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = stickers[position]
            val image = holder.itemView as ImageView
            Glide.with(image).load(item.path).into(image)
            // The position is read at tap time; if the holder is no longer bound it is
            // RecyclerView.NO_POSITION (-1).
            image.setOnClickListener {
                (activity as? PhotoEditorActivity)?.addSticker(item, holder.bindingAdapterPosition)
            }
        }

        override fun getItemCount(): Int = stickers.size
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val panel = LinearLayout(requireContext())
        panel.orientation = LinearLayout.VERTICAL
        panel.setBackgroundColor(backgroundColor)
        val bar = LinearLayout(requireContext())
        val title = TextView(requireContext())
        title.setText(R.string.editor_tool_sticker)
        title.setTextColor(textColor)
        title.setPadding(32, 16, 16, 16)
        // Width 0 with weight 1 makes the title fill the spare width, which pushes the tick to the
        // right end.
        bar.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val close = TextView(requireContext())
        close.id = R.id.sticker_close
        close.text = "✓"
        close.setTextColor(textColor)
        close.setPadding(28, 16, 28, 16)
        // If the host is not a PhotoEditorActivity, the tap does nothing.
        close.setOnClickListener { (activity as? PhotoEditorActivity)?.hideStickerFragment(this) }
        bar.addView(close)
        panel.addView(bar)
        val list = RecyclerView(requireContext())
        list.id = R.id.sticker_list
        list.layoutManager = GridLayoutManager(requireContext(), 5)
        list.adapter = adapter
        // The grid's height is fixed at 360 pixels, and longer lists scroll inside it.
        panel.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 360))
        return panel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext().applicationContext
        val group = arguments?.getString("key-group-name")
        val handler = Handler(Looper.getMainLooper())
        Thread {
            val dao = DownloadDatabaseHelper.getInstance(context).downloadDao()
            val found = ArrayList<StickerItem>()
            for (stickerGroup in dao.getStickerGroups()) {
                // With no group argument, every downloaded group is used. With one, for example
                // "a", only the downloaded group whose fileName is "a" is kept.
                if (!stickerGroup.downloaded || group != null && group != stickerGroup.fileName) {
                    continue
                }
                for (sticker in dao.getStickers(stickerGroup.fileName)) {
                    // A sticker needs both the downloaded flag and a local path, because the path
                    // is what Glide loads.
                    if (sticker.downloaded && sticker.localPath != null) {
                        found.add(StickerItem(sticker.localPath, stickerGroup.fileName).also { it.name = sticker.fileName })
                    }
                }
            }
            // The list is replaced in one step after the whole scan, so the grid goes from empty
            // to full with a single notify.
            handler.post {
                stickers.clear()
                stickers.addAll(found)
                adapter.notifyDataSetChanged()
            }
        }.start()
    }
}
