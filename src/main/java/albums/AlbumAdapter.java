/*
 * Shows MediaAlbum entries in a RecyclerView. Each row is inflated from the album item layout and
 * shows the album name, its child count and a Glide-loaded cover from the first child. The
 * AlbumDiffUtil callback decides which rows change when a new list is submitted. A tap flows from
 * the holder's onClick through the static dispatchItemClick into notifyAlbumClicked, which reads
 * the album at that position from the current list and hands it to the AlbumClickListener.
 */
package albums;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;

import app.gallery3.MediaItemUtilsKt;
import fenvaro.gallery.selector.data.MediaAlbum;
import fenvaro.gallery.selector.data.MediaItem;

import gallery.selector.DrawableIds;
import gallery.selector.LayoutIds;
import gallery.selector.binding.AlbumItemBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Raw ListAdapter, so items come back from getCurrentList as Object and are cast to MediaAlbum
 * wherever they are read.
 */
public final class AlbumAdapter extends ListAdapter {
    public final Context context;
    public final AlbumClickListener listener;

    public AlbumAdapter(Context context, AlbumClickListener listener) {
        super(AlbumDiffUtil.getDiffCallback());
        this.context = context;
        this.listener = listener;
    }

    /**
     * Static accessor the inner holder uses to reach the adapter's context for Glide.
     */
    public static final Context getContext(AlbumAdapter adapter) {
        return adapter.context;
    }

    public static final void dispatchItemClick(AlbumAdapter adapter, int position) {
        adapter.notifyAlbumClicked(position);
    }

    private final void notifyAlbumClicked(int position) {
        AlbumClickListener listener = this.listener;
        // The position must lie within the current list, or List.get throws
        // IndexOutOfBoundsException.
        Object item = getCurrentList().get(position);
        Intrinsics.checkNotNullExpressionValue(item, "get(...)");
        listener.onAlbumClick((MediaAlbum) item);
    }

    public void bindItem(AlbumViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = getCurrentList().get(position);
        Intrinsics.checkNotNullExpressionValue(item, "get(...)");
        holder.bindAlbum((MediaAlbum) item);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Passing parent with attachToRoot false gives the row the parent's layout params, while
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.albumItem, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AlbumViewHolder.
        bindItem((AlbumViewHolder) viewHolder, position);
    }

    /**
     * Inner (non-static) so it can reach the enclosing adapter for its context and for click
     * dispatch.
     */
    public final class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AlbumItemBinding binding;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            AlbumItemBinding itemBinding = AlbumItemBinding.bind(itemView);
            Intrinsics.checkNotNullExpressionValue(itemBinding, "bind(...)");
            binding = itemBinding;
            // The holder listens for taps on the whole row.
            itemView.setOnClickListener(this);
        }

        public final void bindAlbum(MediaAlbum album) {
            Intrinsics.checkNotNullParameter(album, "album");
            binding.albumName.setText(album.getDisplayName());
            // Shows the child count as text, e.g. an album with 12 items shows "12".
            binding.albumCount.setText(String.valueOf(album.getChild().size()));
            // The cover uses the first child, frame(0L) takes the frame at time zero for video
            // items, and a failed load falls back to the default album cover.
            if (!album.getChild().isEmpty()) {
                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(AlbumAdapter.getContext(AlbumAdapter.this))
                        .load(MediaItemUtilsKt.contentUri((MediaItem) album.getChild().get(0))).error(DrawableIds.defaultAlbumCover)).centerCrop()).frame(0L)).into(binding.albumCover);
            } else {
                // Holders are recycled, so an empty album must clear the image or it would keep
                // the previous album's cover.
                binding.albumCover.setImageDrawable(null);
            }
        }

        @Override
        public void onClick(View v) {
            Intrinsics.checkNotNullParameter(v, "v");
            int position = getAdapterPosition();
            // NO_POSITION means the row no longer maps to an item (e.g. removed or layout
            // pending), so the tap is dropped.
            if (position != RecyclerView.NO_POSITION) {
                AlbumAdapter.dispatchItemClick(AlbumAdapter.this, position);
            }
        }
    }
}
