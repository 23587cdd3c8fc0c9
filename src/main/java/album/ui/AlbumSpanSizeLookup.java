package album.ui;

import app.gallery.adapter.AlbumAdapter;

import android.content.res.Configuration;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Spans of the 12-span album grid: 4 per row (3 columns) in portrait, 3 (4 columns) in landscape;
 * a section line takes the whole row.
 */
public class AlbumSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final AlbumAdapter adapter;
    private final int spanSize;

    public AlbumSpanSizeLookup(AlbumAdapter adapter, int orientation) {
        this.adapter = adapter;
        spanSize = orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 4;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.getItemViewType(position) == AlbumAdapter.TYPE_SECTION ? 12 : spanSize;
    }
}
