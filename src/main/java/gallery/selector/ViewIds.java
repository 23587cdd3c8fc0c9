/*
 * View id table for the gallery selector screens. It mixes fixed integer literals with ids read
 * from the hd.filter.camera R class when the class initializes. Some names resolve to the same R
 * id, so a lookup by either name finds the same view. Every field is a non-final static, so a
 * reassignment is seen by all later readers.
 */
package gallery.selector;

public abstract class ViewIds {
    /**
     * Twenty-five double-letter entries, AA through YY, hold literal ids.
     */
    public static int viewIdAA = 2131363032;
    public static int viewIdBB = 2131363033;
    public static int viewIdCC = 2131363090;
    public static int viewIdDD = 2131363094;
    public static int viewIdEE = 2131363213;
    public static int viewIdFF = 2131363224;
    public static int viewIdGG = 2131363225;
    public static int viewIdHH = 2131363226;
    public static int viewIdII = 2131363227;
    public static int viewIdJJ = 2131363228;
    public static int viewIdKK = 2131363229;
    public static int viewIdLL = 2131363230;
    public static int viewIdMM = 2131363231;
    public static int viewIdNN = 2131363305;
    public static int viewIdOO = 2131363478;
    public static int viewIdPP = 2131363487;
    public static int viewIdQQ = 2131363489;
    public static int viewIdRR = 2131363501;
    public static int viewIdSS = 2131363518;
    public static int viewIdTT = 2131363547;
    public static int viewIdUU = 2131363568;
    public static int viewIdVV = 2131363595;
    public static int viewIdWW = 2131363598;
    public static int viewIdXX = 2131363606;
    public static int viewIdYY = 2131363633;
    /**
     * Twenty-six single-letter entries, A through Z, hold literal ids; each is lower than the
     * double-letter values above.
     */
    public static int viewIdA = 2131361986;
    public static int viewIdB = 2131361987;
    public static int viewIdC = 2131361989;
    public static int viewIdD = 2131361990;
    public static int viewIdE = 2131361991;
    public static int viewIdF = 2131362027;
    public static int viewIdG = 2131362103;
    public static int viewIdH = 2131362104;
    public static int viewIdI = 2131362292;
    public static int viewIdJ = 2131362297;
    public static int viewIdK = 2131362326;
    public static int viewIdL = 2131362350;
    public static int viewIdM = 2131362354;
    public static int viewIdN = 2131362358;
    public static int viewIdO = 2131362582;
    public static int viewIdP = 2131362595;
    public static int viewIdQ = 2131362635;
    public static int viewIdR = 2131362636;
    public static int viewIdS = 2131362703;
    public static int viewIdT = 2131362712;
    public static int viewIdU = 2131362713;
    public static int viewIdV = 2131362787;
    public static int viewIdW = 2131362834;
    public static int viewIdX = 2131362837;
    public static int viewIdY = 2131362933;
    public static int viewIdZ = 2131363030;
    /**
     * From here on every id comes from the R class, drawn from the selector_progress,
     * selector_detail, selector_dismiss, selector_preview and selector_square groups.
     */
    public static int fragmentContainer = hd.filter.camera.R.id.selector_fragment_container;
    public static int label = hd.filter.camera.R.id.selector_progress_label;
    public static int progress = hd.filter.camera.R.id.selector_progress;
    public static int primaryText = hd.filter.camera.R.id.selector_progress_primary;
    public static int secondaryText = hd.filter.camera.R.id.selector_progress_secondary;
    public static int detailContainer = hd.filter.camera.R.id.selector_detail_container;
    public static int dismissLayout = hd.filter.camera.R.id.selector_dismiss_layout;
    public static int thumbnail = hd.filter.camera.R.id.selector_preview_image;
    public static int playButton = hd.filter.camera.R.id.selector_preview_play;
    /**
     * Starts equal to playButton, since both read selector_preview_play, but it is a separate
     * field, so reassigning one does not change the other.
     */
    public static int detail_play_btn = hd.filter.camera.R.id.selector_preview_play;
    /**
     * Holds selector_preview_sound, the same id as detail_video_mute_btn on the next line; each is
     * still its own field.
     */
    public static int closeButton = hd.filter.camera.R.id.selector_preview_sound;
    public static int detail_video_mute_btn = hd.filter.camera.R.id.selector_preview_sound;
    public static int overlay = hd.filter.camera.R.id.selector_preview_overlay;
    public static int videoView = hd.filter.camera.R.id.selector_preview_video;
    /**
     * The last five ids all belong to the selector_square group.
     */
    public static int squareImage = hd.filter.camera.R.id.selector_square_image;
    public static int titleText = hd.filter.camera.R.id.selector_square_title;
    public static int frame = hd.filter.camera.R.id.selector_square_frame;
    public static int durationText = hd.filter.camera.R.id.selector_square_duration;
    public static int icon = hd.filter.camera.R.id.selector_square_icon;
}
