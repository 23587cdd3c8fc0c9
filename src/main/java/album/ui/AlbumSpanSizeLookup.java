package album.ui;

import app.gallery.adapter.AlbumAdapter;

import android.content.res.Configuration;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Spans of the 12-span album grid: 4 per row (3 columns) in portrait, 3 (4 columns) in landscape.
 */
public class AlbumSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final int spanSize;

    public AlbumSpanSizeLookup(AlbumAdapter adapter, int orientation) {
        spanSize = orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 4;
    }

    @Override
    public int getSpanSize(int position) {
        return spanSize;
    }
}
