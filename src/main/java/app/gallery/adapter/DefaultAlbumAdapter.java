/*
 * Turns each view type of the album list into its row holder, inflating the matching layout with
 * the inflater given at construction rather than one taken from the parent. The section header
 * holder gets no callback; the other holders get the shared one.
 */
package app.gallery.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import albums.AlbumCallback;
import app.gallery.holder2.AddAlbumViewHolder;
import app.gallery.holder2.OtherAlbumViewHolder;
import app.gallery.holder2.PlainViewHolder;
import app.gallery.holder2.VideoAlbumViewHolder;
import hd.filter.camera.R;

/** The album list with the gallery's row layouts, inflated with the page's themed inflater. */
public class DefaultAlbumAdapter extends AlbumAdapter {

    private final LayoutInflater inflater;

    public DefaultAlbumAdapter(LayoutInflater inflater, AlbumCallback callback) {
        super(callback);
        this.inflater = inflater;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than add, section and other-albums gets the regular album row, so a
        // new type lands there unless it gets its own case.
        switch (viewType) {
            case TYPE_ADD_ALBUM:
                return new AddAlbumViewHolder(inflater.inflate(R.layout.gallery_item_album_add, parent, false), callback);
            case TYPE_SECTION:
                return new PlainViewHolder(inflater.inflate(R.layout.gallery_item_album_section, parent, false));
            case TYPE_OTHER_ALBUMS:
                return new OtherAlbumViewHolder(inflater.inflate(R.layout.gallery_item_album_other, parent, false), callback);
            default:
                return new VideoAlbumViewHolder(inflater.inflate(R.layout.gallery_item_album, parent, false), callback);
        }
    }
}
