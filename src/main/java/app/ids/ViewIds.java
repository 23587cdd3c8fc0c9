/*
 * Holds mutable static int fields: twenty-six literals named viewIdA to viewIdZ, eleven named
 * viewIdBigA to viewIdBigK, and thirty-two read from R.id. Being non-final, every field can be
 * reassigned at run time. Each R.id-backed field copies its value once, when the class
 * initializes.
 */
package app.ids;

public abstract class ViewIds {

    /**
     * The literals rise in value from viewIdA to viewIdZ, with gaps between some neighbours, and
     * their order in the class follows that ordering.
     */
    public static int viewIdA = 2131361989;
    public static int viewIdB = 2131361990;
    public static int viewIdC = 2131361991;
    public static int viewIdD = 2131361993;
    public static int viewIdE = 2131361994;
    public static int viewIdF = 2131361996;
    public static int viewIdG = 2131361997;
    public static int viewIdH = 2131362122;
    public static int viewIdI = 2131362169;
    public static int viewIdJ = 2131362173;
    public static int viewIdK = 2131362181;
    public static int viewIdL = 2131362182;
    public static int viewIdM = 2131362185;
    public static int viewIdN = 2131362186;
    public static int viewIdO = 2131362224;
    public static int viewIdP = 2131362225;
    public static int viewIdQ = 2131362226;
    public static int viewIdR = 2131362233;
    public static int viewIdS = 2131362284;
    public static int viewIdT = 2131362290;
    public static int viewIdU = 2131362695;
    public static int viewIdV = 2131362703;
    public static int viewIdW = 2131362916;
    public static int viewIdX = 2131362994;
    public static int viewIdY = 2131362995;
    public static int viewIdZ = 2131362997;

    /**
     * The eleven Big fields continue the ascending run above viewIdZ, up to viewIdBigK.
     */
    public static int viewIdBigA = 2131363171;
    public static int viewIdBigB = 2131363174;
    public static int viewIdBigC = 2131363198;
    public static int viewIdBigD = 2131363199;
    public static int viewIdBigE = 2131363209;
    public static int viewIdBigF = 2131363210;
    public static int viewIdBigG = 2131363213;
    public static int viewIdBigH = 2131363217;
    public static int viewIdBigI = 2131363218;
    public static int viewIdBigJ = 2131363481;
    public static int viewIdBigK = 2131363544;

    /**
     * The album-bar group pairs each action id with a matching _layout id, for rename, delete and
     * mark-top.
     */
    public static int renameView = hd.filter.camera.R.id.album_bar_rename;
    public static int deleteView = hd.filter.camera.R.id.album_bar_delete;
    public static int markTopView = hd.filter.camera.R.id.album_bar_mark_top;
    public static int renameLayout = hd.filter.camera.R.id.album_bar_rename_layout;
    public static int deleteLayout = hd.filter.camera.R.id.album_bar_delete_layout;
    public static int markTopLayout = hd.filter.camera.R.id.album_bar_mark_top_layout;
    /**
     * Four ids named for a dialog's title, message, confirm and cancel parts, read from R.id.
     */
    public static int dialogTitle = hd.filter.camera.R.id.gallery_dialog_title;
    public static int dialogMessage = hd.filter.camera.R.id.gallery_dialog_message;
    public static int dialogConfirm = hd.filter.camera.R.id.gallery_dialog_confirm;
    public static int dialogCancel = hd.filter.camera.R.id.gallery_dialog_cancel;
    public static int container = hd.filter.camera.R.id.container;
    /**
     * ViewIds.videoIcon, checkBox and actionIcon share their names with DrawableIds fields but
     * hold R.id values, so the class prefix decides which one a caller gets.
     */
    public static int image = hd.filter.camera.R.id.gallery_cell_image;
    public static int selectMark = hd.filter.camera.R.id.gallery_cell_select_mark;
    public static int videoIcon = hd.filter.camera.R.id.gallery_cell_video_icon;
    public static int checkBox = hd.filter.camera.R.id.gallery_cell_check;
    public static int actionIcon = hd.filter.camera.R.id.gallery_cell_action;
    public static int durationText = hd.filter.camera.R.id.gallery_cell_duration;
    public static int playIcon = hd.filter.camera.R.id.gallery_cell_play;
    /**
     * Album entries have four separate cover ids, cover1 to cover4, besides albumCover.
     */
    public static int addAlbum = hd.filter.camera.R.id.gallery_album_add;
    public static int albumCover = hd.filter.camera.R.id.gallery_album_cover;
    public static int albumTitle = hd.filter.camera.R.id.gallery_album_title;
    public static int albumCount = hd.filter.camera.R.id.gallery_album_count;
    public static int coverFirst = hd.filter.camera.R.id.gallery_album_cover1;
    public static int coverSecond = hd.filter.camera.R.id.gallery_album_cover2;
    public static int coverThird = hd.filter.camera.R.id.gallery_album_cover3;
    public static int coverFourth = hd.filter.camera.R.id.gallery_album_cover4;
    public static int selectIcon = hd.filter.camera.R.id.gallery_album_select;
    public static int selectedOverlay = hd.filter.camera.R.id.gallery_album_selected_overlay;
    public static int typeIcon = hd.filter.camera.R.id.gallery_album_type;
    /**
     * favoriteIcon reads gallery_album_pinned, so the field name and the R.id name differ; search
     * by either when tracing usage.
     */
    public static int favoriteIcon = hd.filter.camera.R.id.gallery_album_pinned;
    /**
     * scrollBar reads a thumb id and scrollData reads a label id.
     */
    public static int scrollBar = hd.filter.camera.R.id.gallery_scroll_thumb;
    public static int scrollData = hd.filter.camera.R.id.gallery_scroll_label;
}
