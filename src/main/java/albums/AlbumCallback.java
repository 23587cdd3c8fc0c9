package albums;

import fenvaro.gallery.data.structure.bean.AlbumItem;

import listener.ItemClickListener;

/**
 * What the album list rows ask of their screen: clicks, the add-album button and the selection.
 */
public interface AlbumCallback extends ItemClickListener {

    boolean isSelectionMode();

    boolean isSelected(AlbumItem item);

    void onAddAlbumClick();
}
