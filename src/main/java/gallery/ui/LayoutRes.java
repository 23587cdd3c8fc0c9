/*
 * Static copies of resource ids from hd.filter.camera.R for the gallery's activities, fragments,
 * dialogs and list items, kept as mutable ints.
 */
package gallery.ui;

/**
 * Layouts of the gallery screens.
 */
public final class LayoutRes {
    public static int item_label_category = hd.filter.camera.R.layout.item_label_category;
    /**
     * A string id, not a layout: pass it to getString or setText, never to a layout inflater.
     */
    public static int timelineTitle = hd.filter.camera.R.string.gallery_timeline_title;
    public static int recycleBin = hd.filter.camera.R.layout.recycle_bin;
    public static int timeLocation = hd.filter.camera.R.layout.gallery_time_location;
    public static int ACTIVITY_CONTAINER = hd.filter.camera.R.layout.gallery_activity_container;
    public static int ACTIVITY_LIBS = hd.filter.camera.R.layout.activity_libs;
    public static int fragment_album_mode = hd.filter.camera.R.layout.fragment_album_mode;
    public static int textInput = hd.filter.camera.R.layout.gallery_text_input;
    public static int mediaInfoDialog = hd.filter.camera.R.layout.gallery_media_info_dialog;
    /**
     * The two bottom-bar fields name different layouts: this one gallery_detail_bottom_bar, the
     * next gallery_detail_bottom_bar_full.
     */
    public static int detailBottomControlBar = hd.filter.camera.R.layout.gallery_detail_bottom_bar;
    public static int galleryDetailBottomControlBar = hd.filter.camera.R.layout.gallery_detail_bottom_bar_full;
    public static int activity_photos_clean = hd.filter.camera.R.layout.activity_photos_clean;
    public static int activity_clean_media = hd.filter.camera.R.layout.activity_clean_media;
    public static int fragmentClean = hd.filter.camera.R.layout.fragment_clean;
    public static int activityDetail = hd.filter.camera.R.layout.gallery_activity_detail;
    public static int MEDIA_DETAIL = hd.filter.camera.R.layout.gallery_media_detail;
    public static int fragment_detail_item = hd.filter.camera.R.layout.gallery_fragment_detail_item;
    public static int activity_simple_album = hd.filter.camera.R.layout.gallery_activity_simple_album;
}
