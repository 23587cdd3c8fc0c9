/*
 * Holds a dropdown row's root with its cover, name and count views. bind looks the three children
 * up inside the given view through ViewFinder.findView, while the constructor takes views that
 * were already found.
 */
package gallery.selector.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hd.filter.camera.R;
import views.ViewFinder;

/** A row of the selector's album dropdown (selector_album_item): cover, name and count. */
public final class AlbumItemBinding {
    public final View root;
    public final ImageView albumCover;
    public final TextView albumName;
    public final TextView albumCount;

    public AlbumItemBinding(View root, ImageView albumCover, TextView albumName, TextView albumCount) {
        this.root = root;
        this.albumCover = albumCover;
        this.albumName = albumName;
        this.albumCount = albumCount;
    }

    public static AlbumItemBinding bind(View view) {
        // The view passed to bind becomes root as it is, and the children are searched for only
        // below it.
        return new AlbumItemBinding(view, ViewFinder.findView(view, R.id.selector_album_cover),
                ViewFinder.findView(view, R.id.selector_album_name), ViewFinder.findView(view, R.id.selector_album_count));
    }
}
