package app.gallery.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import albums.AlbumCallback;
import app.gallery.holder2.AddAlbumViewHolder;
import app.gallery.holder2.OtherAlbumViewHolder;
import app.gallery.holder2.VideoAlbumViewHolder;
import fenvaro.gallery.data.structure.bean.AlbumItem;
import fenvaro.gallery.data.structure.bean.OtherAlbumItem;

/**
 * The album list: one row per album (a grouped "other albums" row for OtherAlbumItem), a line
 * across the grid where the builder marks a new section (buckets 7 and 19) and, last, the button
 * that creates an album. Rows are rebound by refreshItems when the selection changes.
 */
public abstract class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ALBUM = 0;
    public static final int TYPE_OTHER_ALBUMS = 1;
    public static final int TYPE_ADD_ALBUM = 2;
    public static final int TYPE_SECTION = 3;

    public final AlbumCallback callback;
    private final List<AlbumItem> items = new ArrayList<>();

    protected AlbumAdapter(AlbumCallback callback) {
        this.callback = callback;
    }

    public void setData(List<?> list) {
        items.clear();
        if (list != null) {
            for (Object item : list) {
                items.add((AlbumItem) item);
            }
        }
        notifyDataSetChanged();
    }

    /** The album at position, or null for the add-album button. */
    public AlbumItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List<AlbumItem> getItems() {
        return items;
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        AlbumItem item = getItem(position);
        if (item == null) {
            return TYPE_ADD_ALBUM;
        }
        if (item.getBucketId() == 7 || item.getBucketId() == 19) {
            return TYPE_SECTION;
        }
        return item instanceof OtherAlbumItem ? TYPE_OTHER_ALBUMS : TYPE_ALBUM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoAlbumViewHolder) {
            ((VideoAlbumViewHolder) holder).bind(getItem(position), position);
        } else if (holder instanceof OtherAlbumViewHolder) {
            ((OtherAlbumViewHolder) holder).bindAlbum((OtherAlbumItem) getItem(position));
        } else if (holder instanceof AddAlbumViewHolder) {
            ((AddAlbumViewHolder) holder).bindAddButton();
        }
    }
}
