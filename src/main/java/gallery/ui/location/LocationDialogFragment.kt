/*
 * Shows a single time or place group as a three-column grid of cover images. The GalleryViewModel2
 * is taken from the activity, so whatever the opening page put into timeLocationData is what
 * appears here, and each new list replaces the whole grid. The fragment copies the group's media
 * into its own items list, which the inner adapter reads for both its count and its binding.
 */
package gallery.ui.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery2.GalleryViewModel2
import com.bumptech.glide.Glide
import fenvaro.gallery.data.structure.bean.MediaItem
import gallery.ui.IdRes

/**
 * The media of one memory (a time or a place) picked on the memories page: the group that
 * GalleryViewModel2.timeLocationData holds, its title and count in the toolbar over a grid.
 */
class LocationDialogFragment : Fragment() {

    /**
     * Scoped to the activity, not this fragment, so it is shared with the activity's other
     * fragments and outlives this one.
     */
    private val viewModel: GalleryViewModel2 by activityViewModels()
    /**
     * The adapter's only data source; refilled only inside the observer, which then notifies the
     * adapter.
     */
    private val items = mutableListOf<MediaItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(hd.filter.camera.R.layout.gallery_location_dialog, container, false).apply {
            // Swallow clicks so they don't reach the page underneath.
            setOnClickListener { }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(IdRes.toolbar)
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        val recyclerView = view.findViewById<RecyclerView>(IdRes.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(view.context, 3)
        val adapter = MediaAdapter()
        recyclerView.adapter = adapter
        // Only the first group is shown; an empty list gives a null title, subtitle "0" and an
        // empty grid. The subtitle comes from the group's count field, not from mediaList.size.
        viewModel.timeLocationData.observe(viewLifecycleOwner) { groups ->
            val group = groups.firstOrNull()
            toolbar.title = group?.title
            toolbar.subtitle = (group?.count ?: 0).toString()
            items.clear()
            group?.let { items.addAll(it.mediaList) }
            // The whole list may have changed, so a full refresh is used rather than item-level
            // notifies.
            adapter.notifyDataSetChanged()
        }
    }

    private inner class MediaAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Every cell uses the same layout, so viewType is ignored; the holder has no fields, and
         * the cover view is looked up again on each bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(layoutInflater.inflate(hd.filter.camera.R.layout.gallery_item_label_image, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cover = holder.itemView.findViewById<ImageView>(hd.filter.camera.R.id.label_image_cover)
            // Glide ties the request to the cover view, so a recycled cell's earlier load is
            // replaced by this one.
            Glide.with(cover).load(items[position].previewUri).centerCrop().into(cover)
        }

        override fun getItemCount() = items.size
    }

    companion object {
        /** The bundle is the search screen's own, handed on unchanged. */
        fun newInstance(bundle: Bundle?) = LocationDialogFragment().apply { arguments = bundle }
    }
}
