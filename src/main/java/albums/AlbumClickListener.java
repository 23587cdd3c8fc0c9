/*
 * Callback that receives the MediaAlbum whose row the user tapped.
 */
package albums;

import fenvaro.gallery.selector.data.MediaAlbum;

public interface AlbumClickListener {
    void onAlbumClick(MediaAlbum album);
}
