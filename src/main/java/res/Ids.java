/*
 * Exposes view ids under the field names that code looks views up by; some field names differ from
 * the resource name they point to.
 */
package res;

/**
 * View ids under their resource names, read at run time (not final).
 */
public abstract class Ids {
    /**
     * Each field is copied from the generated R class when Ids is initialized. Being non-final,
     * none can serve as a case label in a Java switch.
     */
    public static int back_button = hd.filter.camera.R.id.back_button;
    public static int panel_layout = hd.filter.camera.R.id.panel_layout;
    public static int title_text = hd.filter.camera.R.id.title_text;
    public static int close_button = hd.filter.camera.R.id.close_button;
    public static int control_group = hd.filter.camera.R.id.control_group;
    public static int subtitle_text = hd.filter.camera.R.id.subtitle_text;
    public static int header_layout = hd.filter.camera.R.id.header_layout;
    public static int level_text = hd.filter.camera.R.id.level_text;
    public static int item_recycler = hd.filter.camera.R.id.item_recycler;
    public static int content_layout = hd.filter.camera.R.id.content_layout;
    public static int empty_stub = hd.filter.camera.R.id.empty_stub;
    public static int intensity_seek_bar = hd.filter.camera.R.id.intensity_seek_bar;
    public static int slider_layout = hd.filter.camera.R.id.slider_layout;
    public static int mode_group = hd.filter.camera.R.id.mode_group;
    public static int icon_image = hd.filter.camera.R.id.icon_image;
    public static int loading_stub = hd.filter.camera.R.id.loading_stub;
    /**
     * The three numbered tab fields point to the skin, shape and makeup tab ids in that order, so
     * tab one is skin.
     */
    public static int tab_one_radio = hd.filter.camera.R.id.skin_tab;
    public static int tab_two_radio = hd.filter.camera.R.id.shape_tab;
    public static int tab_three_radio = hd.filter.camera.R.id.makeup_tab;
    public static int dismiss_button = hd.filter.camera.R.id.dismiss_button;
    public static int barrier = hd.filter.camera.R.id.barrier;
    public static int first_list = hd.filter.camera.R.id.first_list;
    public static int second_list = hd.filter.camera.R.id.second_list;
    public static int empty_text = hd.filter.camera.R.id.empty_text;
    public static int first_frame = hd.filter.camera.R.id.first_frame;
    public static int second_frame = hd.filter.camera.R.id.second_frame;
    public static int gift_switch = hd.filter.camera.R.id.gift_switch;
    /**
     * The camel-case field name maps to the snake-case tool_bar id.
     */
    public static int toolBar = hd.filter.camera.R.id.tool_bar;
    public static int recycler_view = hd.filter.camera.R.id.recycler_view;
    public static int listView = hd.filter.camera.R.id.listView;
    public static int seekBar = hd.filter.camera.R.id.seekBar;
    public static int optionsLayout = hd.filter.camera.R.id.optionsLayout;
    /**
     * The first radio is the intensity mode button.
     */
    public static int firstRadio = hd.filter.camera.R.id.modeIntensity;
    public static int radioGroup = hd.filter.camera.R.id.radioGroup;
    /**
     * The second radio is the background mode button.
     */
    public static int secondRadio = hd.filter.camera.R.id.modeBackground;
    public static int leftFrame = hd.filter.camera.R.id.leftFrame;
    public static int rightFrame = hd.filter.camera.R.id.rightFrame;
    public static int previewImage = hd.filter.camera.R.id.previewImage;
    public static int bottomLayout = hd.filter.camera.R.id.bottomLayout;
    public static int tabLayout = hd.filter.camera.R.id.tabLayout;
    /**
     * Holds the same id as label_text below, so a lookup by either name finds the same view.
     */
    public static int caption_text = hd.filter.camera.R.id.label_text;
    public static int input_edit = hd.filter.camera.R.id.input_edit;
    public static int input_layout = hd.filter.camera.R.id.input_layout;
    public static int fourth_text = hd.filter.camera.R.id.fourth_text;
    public static int helper_text = hd.filter.camera.R.id.helper_text;
    public static int first_text = hd.filter.camera.R.id.first_text;
    /**
     * Same id as caption_text above.
     */
    public static int label_text = hd.filter.camera.R.id.label_text;
    public static int third_text = hd.filter.camera.R.id.third_text;
    public static int value_text = hd.filter.camera.R.id.value_text;
}
