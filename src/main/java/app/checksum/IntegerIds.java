/*
 * Holds mutable static ints of two kinds: lettered fields with literal values, and named fields
 * that copy entries from hd.filter.camera.R.layout. Every non-lettered field here takes an
 * R.layout value, so each of them refers to a layout. The literals stay as written when R is
 * regenerated, while the layout fields follow it on the next build. None is final, so none can be
 * a switch case label and any code may reassign them.
 */
package app.checksum;

public abstract class IntegerIds {
    /**
     * integerA to integerP rise in letter order from 2131558674 to 2131558780, and each lies above
     * the lowercase series.
     */
    public static int integerA = 2131558674;
    /**
     * Declared between integerA and integerB yet takes an R.layout entry; declaration order does
     * not affect any value here.
     */
    public static int progressDialog = hd.filter.camera.R.layout.progress_dialog_camera;
    public static int integerB = 2131558675;
    public static int integerC = 2131558679;
    public static int integerD = 2131558686;
    public static int integerE = 2131558690;
    public static int integerF = 2131558693;
    public static int integerG = 2131558697;
    public static int integerH = 2131558698;
    public static int integerI = 2131558699;
    public static int integerJ = 2131558700;
    public static int integerK = 2131558702;
    public static int integerL = 2131558704;
    public static int integerM = 2131558714;
    public static int integerN = 2131558715;
    public static int integerO = 2131558779;
    public static int integerP = 2131558780;
    /**
     * integerLowerA to integerLowerZ rise from 2131558443 to 2131558661, with uneven gaps such as
     * 2131558468 to 2131558513 between E and F.
     */
    public static int integerLowerA = 2131558443;
    public static int integerLowerB = 2131558447;
    public static int integerLowerC = 2131558453;
    public static int integerLowerD = 2131558466;
    public static int integerLowerE = 2131558468;
    public static int integerLowerF = 2131558513;
    public static int integerLowerG = 2131558514;
    public static int integerLowerH = 2131558515;
    public static int integerLowerI = 2131558520;
    public static int integerLowerJ = 2131558548;
    public static int integerLowerK = 2131558549;
    public static int integerLowerL = 2131558552;
    public static int integerLowerM = 2131558553;
    public static int integerLowerN = 2131558554;
    public static int integerLowerO = 2131558565;
    public static int integerLowerP = 2131558566;
    public static int integerLowerQ = 2131558572;
    public static int integerLowerR = 2131558596;
    public static int integerLowerS = 2131558651;
    public static int integerLowerT = 2131558652;
    public static int integerLowerU = 2131558653;
    public static int integerLowerV = 2131558656;
    public static int integerLowerW = 2131558657;
    public static int integerLowerX = 2131558658;
    public static int integerLowerY = 2131558659;
    public static int integerLowerZ = 2131558661;
    /**
     * Field names here often differ from the R entry they copy: editPreview reads toolbar_options
     * and itemDetail reads subscription_item, so search by the R name when tracing a layout.
     */
    public static int editPreview = hd.filter.camera.R.layout.toolbar_options;
    public static int mediaViewerLayout = hd.filter.camera.R.layout.media_viewer;
    public static int permissionDialog = hd.filter.camera.R.layout.dialog_permission;
    public static int preferenceCategoryLayout = hd.filter.camera.R.layout.preference_category;
    public static int countDownLayout = hd.filter.camera.R.layout.count_down_text;
    public static int cameraLayout = hd.filter.camera.R.layout.camera_layout;
    /**
     * previewOverlay maps to style_item and imageTextItem to custom_makeup_item; check the
     * right-hand side before reusing either field.
     */
    public static int previewOverlay = hd.filter.camera.R.layout.style_item;
    public static int imageTextItem = hd.filter.camera.R.layout.custom_makeup_item;
    public static int itemDetail = hd.filter.camera.R.layout.subscription_item;
    public static int iconRow = hd.filter.camera.R.layout.icon_row;
    public static int filterLayout = hd.filter.camera.R.layout.preview_page;
    public static int colorCircle = hd.filter.camera.R.layout.color_circle_item;
    public static int frameImage = hd.filter.camera.R.layout.frame_image_item;
    public static int circleProgress = hd.filter.camera.R.layout.circle_progress;
    public static int imageCardLayout = hd.filter.camera.R.layout.image_card_item;
    /**
     * imageGridLayout and recyclerLayout map to sticker_item and sticker_list, and
     * seekBarPanelLayout maps to filter_panel.
     */
    public static int imageGridLayout = hd.filter.camera.R.layout.sticker_item;
    public static int overlayLayout = hd.filter.camera.R.layout.overlay_layout;
    public static int recyclerLayout = hd.filter.camera.R.layout.sticker_list;
    public static int seekBarPanelLayout = hd.filter.camera.R.layout.filter_panel;
    public static int shapeCard = hd.filter.camera.R.layout.shape_card;
    public static int shapedImageItem = hd.filter.camera.R.layout.shaped_image_item;
    public static int simpleFrameLayout = hd.filter.camera.R.layout.simple_frame;
    /**
     * titleInfoLayout copies the delete_choice entry.
     */
    public static int titleInfoLayout = hd.filter.camera.R.layout.delete_choice;
    public static int recyclerList = hd.filter.camera.R.layout.recycler_list;
    public static int singleImage = hd.filter.camera.R.layout.single_image;
    public static int tabbedPageLayout = hd.filter.camera.R.layout.tabbed_page;
    public static int editLayout = hd.filter.camera.R.layout.edit_layout;
}
