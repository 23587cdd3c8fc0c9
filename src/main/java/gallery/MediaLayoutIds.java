package gallery;

/**
 * Cell layouts of the media grids: a full cell, the compact image and video cells, and the row
 * that holds an indexed block.
 */
public final class MediaLayoutIds {
    public static int itemMedia = hd.filter.camera.R.layout.gallery_item_media;
    public static int itemImageCompact = hd.filter.camera.R.layout.gallery_item_media_compact;
    public static int itemVideoCompact = hd.filter.camera.R.layout.gallery_item_media_compact;
    public static int itemIndexed = hd.filter.camera.R.layout.gallery_item_indexed;
}
