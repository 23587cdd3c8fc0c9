/*
 * Layout ids as public static non-final ints set once at class initialization: the first six and
 * the last thirteen follow layout constants of the referenced class, and the twenty between them
 * are fixed literals.
 */
package resources2;

public abstract class LayoutIds {
    public static int addPin = hd.filter.camera.R.layout.lock_add_pin;
    /**
     * fragmentPasscode reads lock_passcode, and layout_auth_sheet keeps the snake_case name of its
     * lock_auth_sheet source.
     */
    public static int fragmentPasscode = hd.filter.camera.R.layout.lock_passcode;
    public static int layout_auth_sheet = hd.filter.camera.R.layout.lock_auth_sheet;
    /**
     * layout_validation_code draws from password_validation, whose name shares nothing with the
     * field's, so trace it by the constant.
     */
    public static int layout_validation_code = hd.filter.camera.R.layout.password_validation;
    public static int addEmail = hd.filter.camera.R.layout.lock_add_email;
    public static int patternUnlock = hd.filter.camera.R.layout.lock_pattern_unlock;

    /**
     * layoutA to layoutT ascend without repeats but unevenly: layoutA to layoutB jumps 16, while
     * layoutR, layoutS and layoutT are consecutive.
     */
    public static int layoutA = 2131558441;

    public static int layoutB = 2131558457;

    public static int layoutC = 2131558458;

    public static int layoutD = 2131558465;

    public static int layoutE = 2131558511;

    public static int layoutF = 2131558525;

    public static int layoutG = 2131558545;

    public static int layoutH = 2131558546;

    public static int layoutI = 2131558547;

    public static int layoutJ = 2131558561;

    public static int layoutK = 2131558580;

    public static int layoutL = 2131558581;

    public static int layoutM = 2131558587;

    public static int layoutN = 2131558591;

    public static int layoutO = 2131558592;

    public static int layoutP = 2131558594;

    public static int layoutQ = 2131558595;

    public static int layoutR = 2131558606;

    public static int layoutS = 2131558607;

    public static int layoutT = 2131558608;
    /**
     * From here each field follows the same-named layout constant without the lock_ prefix used
     * above, and no two share a source.
     */
    public static int cardFragment = hd.filter.camera.R.layout.card_fragment;
    public static int cardFragmentVariant = hd.filter.camera.R.layout.card_fragment_variant;
    public static int cardTextFragment = hd.filter.camera.R.layout.card_text_fragment;
    public static int fragmentContainer = hd.filter.camera.R.layout.fragment_container;
    public static int cardList = hd.filter.camera.R.layout.card_list;
    public static int homeCards = hd.filter.camera.R.layout.home_cards;
    public static int itemAction = hd.filter.camera.R.layout.item_action;
    public static int itemRow = hd.filter.camera.R.layout.item_row;
    public static int toolbarItem = hd.filter.camera.R.layout.toolbar_item;
    public static int patternSetup = hd.filter.camera.R.layout.pattern_setup;
    public static int patternVerify = hd.filter.camera.R.layout.pattern_verify;
    public static int settingsSwitches = hd.filter.camera.R.layout.settings_switches;
    public static int verifyCode = hd.filter.camera.R.layout.verify_code;
}
