/*
 * Gives names used by screens elsewhere to view, destination and action ids, all as public static
 * non-final ints. The opening and closing groups take their values from id constants of the
 * referenced class, often several names per constant, while the middle group holds fixed literals.
 * Each field receives its value once, in declaration order, when the class initializes; assigning
 * one field later leaves any twin sharing its source unchanged, and none can be a switch case
 * label, since they are not constant expressions.
 */
package resources2;

public abstract class ViewIds {
    /**
     * rootLayout reads main, the only field here using that constant.
     */
    public static int rootLayout = hd.filter.camera.R.id.main;
    /**
     * backButton reads the card constant, the same one card takes near the end, so the two names
     * start with one value.
     */
    public static int backButton = hd.filter.camera.R.id.card;
    /**
     * encryptionNavHost and verifyEmailNavHost are reused later as cardFragmentContainer and
     * cardFragmentVariantContainer.
     */
    public static int encryptionNavHost = hd.filter.camera.R.id.encryption_nav_host;
    public static int verifyEmailNavHost = hd.filter.camera.R.id.verify_email_nav_host;
    public static int settingsDestination = hd.filter.camera.R.id.settings_destination;
    public static int detailDestination = hd.filter.camera.R.id.detail_destination;
    public static int setPasswordDestination = hd.filter.camera.R.id.set_password_destination;
    public static int confirmPasswordDestination = hd.filter.camera.R.id.confirm_password_destination;
    /**
     * Each of these four action fields has a constant that no other field here uses.
     */
    public static int actionAddPassword = hd.filter.camera.R.id.action_add_password;
    public static int actionPasswordSet = hd.filter.camera.R.id.action_password_set;
    public static int actionUpdateEmail = hd.filter.camera.R.id.action_update_email;
    public static int actionResetPassword = hd.filter.camera.R.id.action_reset_password;
    public static int bindEmailFragment = hd.filter.camera.R.id.bind_email_fragment;
    /**
     * toAddPin repeats bindEmailFragment's source and the three after it repeat
     * detailDestination's, so detail_destination starts four fields at one value; changing that
     * constant moves all four, while assigning one of them at run time moves only that one.
     */
    public static int toAddPin = hd.filter.camera.R.id.bind_email_fragment;
    public static int toPinSettings = hd.filter.camera.R.id.detail_destination;
    public static int returnDestination = hd.filter.camera.R.id.detail_destination;
    public static int popUpToDestination = hd.filter.camera.R.id.detail_destination;
    /**
     * The two password fragment ids appear only here.
     */
    public static int patternPasswordFragment = hd.filter.camera.R.id.pattern_password_fragment;
    public static int pinPasswordFragment = hd.filter.camera.R.id.pin_password_fragment;
    /**
     * These three layouts return at the end as firstSwitchCard, secondSwitchCard and
     * thirdSwitchCard, and the seven after them as the list-card and card fields there.
     */
    public static int appLockLayout = hd.filter.camera.R.id.app_lock_layout;
    public static int fingerprintUnlockLayout = hd.filter.camera.R.id.fingerprint_unlock_layout;
    public static int noteEncryptionLayout = hd.filter.camera.R.id.note_encryption_layout;
    public static int patternLockItem = hd.filter.camera.R.id.pattern_lock_item;
    public static int pinLockItem = hd.filter.camera.R.id.pin_lock_item;
    public static int changePasswordItem = hd.filter.camera.R.id.change_password_item;
    public static int emailItem = hd.filter.camera.R.id.email_item;
    public static int patternLayout = hd.filter.camera.R.id.pattern_layout;
    public static int pinLayout = hd.filter.camera.R.id.pin_layout;
    public static int fingerprintLayout = hd.filter.camera.R.id.fingerprint_layout;
    /**
     * verifyTv shares action_button with actionButton and fingerprintIv shares icon_view with
     * iconView; redrawBt, reenterBt and reenter all take reset_button like resetButton, while
     * nextBt and next take confirm_button like confirmButton.
     */
    public static int verifyTv = hd.filter.camera.R.id.action_button;
    public static int fingerprintIv = hd.filter.camera.R.id.icon_view;
    public static int redrawBt = hd.filter.camera.R.id.reset_button;
    public static int nextBt = hd.filter.camera.R.id.confirm_button;
    public static int reenterBt = hd.filter.camera.R.id.reset_button;
    public static int next = hd.filter.camera.R.id.confirm_button;
    public static int reenter = hd.filter.camera.R.id.reset_button;
    /**
     * These four repeat, in order, the sources of codeTitleText, messageText, loadingButton and
     * validationCode declared near the end.
     */
    public static int feedbackTv = hd.filter.camera.R.id.code_title_text;
    public static int verifyEmailTipTv = hd.filter.camera.R.id.message_text;
    public static int bViewSubmit = hd.filter.camera.R.id.loading_button;
    public static int bViewValidationCode = hd.filter.camera.R.id.validation_code;
    /**
     * Outside the keypad block, each field from here to usePatternTipTitleTv has a constant of its
     * own.
     */
    public static int forgotPasswordTv = hd.filter.camera.R.id.forgotPasswordTv;
    public static int useFingerprintTv = hd.filter.camera.R.id.useFingerprintTv;
    public static int emailClearIv = hd.filter.camera.R.id.email_clear_iv;
    public static int selectGmailEmailTv = hd.filter.camera.R.id.select_gmail_email_tv;
    public static int backBt = hd.filter.camera.R.id.back_bt;
    public static int confirmBt = hd.filter.camera.R.id.confirm_bt;
    public static int appIconIv = hd.filter.camera.R.id.app_icon_iv;
    public static int numberTipTitleTv = hd.filter.camera.R.id.number_tip_title_tv;
    public static int setNumberTipTitleTv = hd.filter.camera.R.id.set_number_tip_title_tv;
    public static int setNumberTipDescTv = hd.filter.camera.R.id.set_number_tip_desc_tv;
    public static int pinPasswordInput = hd.filter.camera.R.id.pin_password_input;
    public static int keyboardLayout = hd.filter.camera.R.id.keyboard_layout;
    /**
     * numberDelete repeats numberDeleteLayout's source, and for each digit N the field numberN
     * repeats numberNLayout's while numberNTv has its own text constant; e.g. number7 and
     * number7Layout both read number7_layout, number7Tv reads number7_tv.
     */
    public static int numberDeleteLayout = hd.filter.camera.R.id.number_delete_layout;
    public static int numberDelete = hd.filter.camera.R.id.number_delete_layout;
    public static int number0Layout = hd.filter.camera.R.id.number0_layout;
    public static int number0Tv = hd.filter.camera.R.id.number0_tv;
    public static int number0 = hd.filter.camera.R.id.number0_layout;
    public static int number1Layout = hd.filter.camera.R.id.number1_layout;
    public static int number1Tv = hd.filter.camera.R.id.number1_tv;
    public static int number1 = hd.filter.camera.R.id.number1_layout;
    public static int number2Layout = hd.filter.camera.R.id.number2_layout;
    public static int number2Tv = hd.filter.camera.R.id.number2_tv;
    public static int number2 = hd.filter.camera.R.id.number2_layout;
    public static int number3Layout = hd.filter.camera.R.id.number3_layout;
    public static int number3Tv = hd.filter.camera.R.id.number3_tv;
    public static int number3 = hd.filter.camera.R.id.number3_layout;
    public static int number4Layout = hd.filter.camera.R.id.number4_layout;
    public static int number4Tv = hd.filter.camera.R.id.number4_tv;
    public static int number4 = hd.filter.camera.R.id.number4_layout;
    public static int number5Layout = hd.filter.camera.R.id.number5_layout;
    public static int number5Tv = hd.filter.camera.R.id.number5_tv;
    public static int number5 = hd.filter.camera.R.id.number5_layout;
    public static int number6Layout = hd.filter.camera.R.id.number6_layout;
    public static int number6Tv = hd.filter.camera.R.id.number6_tv;
    public static int number6 = hd.filter.camera.R.id.number6_layout;
    public static int number7Layout = hd.filter.camera.R.id.number7_layout;
    public static int number7Tv = hd.filter.camera.R.id.number7_tv;
    public static int number7 = hd.filter.camera.R.id.number7_layout;
    public static int number8Layout = hd.filter.camera.R.id.number8_layout;
    public static int number8Tv = hd.filter.camera.R.id.number8_tv;
    public static int number8 = hd.filter.camera.R.id.number8_layout;
    public static int number9Layout = hd.filter.camera.R.id.number9_layout;
    public static int number9Tv = hd.filter.camera.R.id.number9_tv;
    public static int number9 = hd.filter.camera.R.id.number9_layout;
    public static int titleTv = hd.filter.camera.R.id.title_tv;
    public static int emailEt = hd.filter.camera.R.id.email_et;
    public static int errorEmailTipTv = hd.filter.camera.R.id.error_email_tip_tv;
    public static int appIcon = hd.filter.camera.R.id.app_icon;
    public static int usePatternTipTitleTv = hd.filter.camera.R.id.use_pattern_tip_title_tv;

    /**
     * From here to viewLowerZ0 values are literals and follow no constant. Sorted by value the
     * runs go viewLowerA to Z, viewA to Z, viewLowerA0 to Z0, viewA0 to Z0, then viewLowerA1 to
     * C1; each run ascends and no two literal fields share a value.
     */
    public static int viewA = 2131362548;

    /**
     * The 0 suffix pairs fields by name only: viewA0 lies 489 above viewA, while viewB0 lies 488
     * above viewB.
     */
    public static int viewA0 = 2131363037;

    public static int viewB = 2131362550;

    public static int viewB0 = 2131363038;

    public static int viewC = 2131362553;

    public static int viewC0 = 2131363039;

    public static int viewD = 2131362554;

    public static int viewD0 = 2131363123;

    public static int viewE = 2131362556;

    public static int viewE0 = 2131363124;

    public static int viewF = 2131362557;

    public static int viewF0 = 2131363208;

    public static int viewG = 2131362558;

    public static int viewG0 = 2131363236;

    public static int viewH = 2131362579;

    public static int viewH0 = 2131363239;

    public static int viewI = 2131362583;

    public static int viewI0 = 2131363240;

    public static int viewJ = 2131362598;

    public static int viewJ0 = 2131363241;

    public static int viewK = 2131362626;

    public static int viewK0 = 2131363242;

    public static int viewL = 2131362627;

    public static int viewL0 = 2131363243;

    public static int viewM = 2131362758;

    public static int viewM0 = 2131363244;

    public static int viewN = 2131362787;

    public static int viewN0 = 2131363282;

    public static int viewO = 2131362814;

    public static int viewO0 = 2131363283;

    public static int viewP = 2131362932;

    public static int viewP0 = 2131363284;

    public static int viewQ = 2131362939;

    public static int viewQ0 = 2131363285;

    public static int viewR = 2131362940;

    public static int viewR0 = 2131363485;

    public static int viewS = 2131362941;

    public static int viewS0 = 2131363489;

    /**
     * viewT through viewZ are consecutive, 2131362945 up to 2131362951, and viewU0 through viewZ0
     * likewise run consecutively to 2131363581.
     */
    public static int viewT = 2131362945;

    public static int viewT0 = 2131363494;

    public static int viewU = 2131362946;

    public static int viewU0 = 2131363576;

    public static int viewV = 2131362947;

    public static int viewV0 = 2131363577;

    public static int viewW = 2131362948;

    public static int viewW0 = 2131363578;

    public static int viewX = 2131362949;

    public static int viewX0 = 2131363579;

    public static int viewY = 2131362950;

    public static int viewY0 = 2131363580;

    public static int viewZ = 2131362951;

    public static int viewZ0 = 2131363581;

    /**
     * Only viewLowerA, viewLowerB and viewLowerC carry a third sibling with suffix 1, and those
     * three continue straight on from viewZ0, viewLowerA1 being one above it.
     */
    public static int viewLowerA = 2131361943;

    /**
     * viewLowerA0 through viewLowerR0 run consecutively, starting one above viewZ.
     */
    public static int viewLowerA0 = 2131362952;

    public static int viewLowerA1 = 2131363582;

    public static int viewLowerB = 2131361953;

    public static int viewLowerB0 = 2131362953;

    public static int viewLowerB1 = 2131363583;

    public static int viewLowerC = 2131361954;

    public static int viewLowerC0 = 2131362954;

    public static int viewLowerC1 = 2131363584;

    public static int viewLowerD = 2131361955;

    public static int viewLowerD0 = 2131362955;

    public static int viewLowerE = 2131361956;

    public static int viewLowerE0 = 2131362956;

    public static int viewLowerF = 2131361957;

    public static int viewLowerF0 = 2131362957;

    public static int viewLowerG = 2131361964;

    public static int viewLowerG0 = 2131362958;

    public static int viewLowerH = 2131361965;

    public static int viewLowerH0 = 2131362959;

    public static int viewLowerI = 2131362011;

    public static int viewLowerI0 = 2131362960;

    public static int viewLowerJ = 2131362012;

    public static int viewLowerJ0 = 2131362961;

    public static int viewLowerK = 2131362013;

    public static int viewLowerK0 = 2131362962;

    public static int viewLowerL = 2131362023;

    public static int viewLowerL0 = 2131362963;

    public static int viewLowerM = 2131362025;

    public static int viewLowerM0 = 2131362964;

    public static int viewLowerN = 2131362085;

    public static int viewLowerN0 = 2131362965;

    public static int viewLowerO = 2131362230;

    public static int viewLowerO0 = 2131362966;

    public static int viewLowerP = 2131362231;

    public static int viewLowerP0 = 2131362967;

    public static int viewLowerQ = 2131362232;

    public static int viewLowerQ0 = 2131362968;

    public static int viewLowerR = 2131362285;

    public static int viewLowerR0 = 2131362969;

    public static int viewLowerS = 2131362292;

    /**
     * After viewLowerR0 the run jumps, viewLowerS0 being 29 higher, and it ends at viewLowerZ0,
     * one below viewA0.
     */
    public static int viewLowerS0 = 2131362998;

    public static int viewLowerT = 2131362449;

    public static int viewLowerT0 = 2131363012;

    public static int viewLowerU = 2131362450;

    public static int viewLowerU0 = 2131363015;

    public static int viewLowerV = 2131362451;

    public static int viewLowerV0 = 2131363016;

    public static int viewLowerW = 2131362454;

    public static int viewLowerW0 = 2131363017;

    public static int viewLowerX = 2131362455;

    public static int viewLowerX0 = 2131363018;

    public static int viewLowerY = 2131362460;

    public static int viewLowerY0 = 2131363019;

    public static int viewLowerZ = 2131362524;

    public static int viewLowerZ0 = 2131363036;
    /**
     * Id-backed fields resume here; leftFrame and rightFrame are new, while card repeats
     * backButton's source.
     */
    public static int leftFrame = hd.filter.camera.R.id.left_frame;
    public static int rightFrame = hd.filter.camera.R.id.right_frame;
    public static int card = hd.filter.camera.R.id.card;
    /**
     * cardFragmentContainer and cardFragmentVariantContainer repeat encryptionNavHost and
     * verifyEmailNavHost, but cardTextFragmentContainer takes nav_host_fragment, which no other
     * field uses.
     */
    public static int cardFragmentContainer = hd.filter.camera.R.id.encryption_nav_host;
    public static int bottomLayout = hd.filter.camera.R.id.bottom_layout;
    public static int titleText = hd.filter.camera.R.id.title_text;
    public static int cardFragmentVariantContainer = hd.filter.camera.R.id.verify_email_nav_host;
    public static int cardTextFragmentContainer = hd.filter.camera.R.id.nav_host_fragment;
    public static int fragmentContainer = hd.filter.camera.R.id.fragment_container;
    /**
     * The four list cards repeat, in order, patternLockItem, pinLockItem, changePasswordItem and
     * emailItem; listContainer and the two images between them have constants of their own.
     */
    public static int firstListCard = hd.filter.camera.R.id.pattern_lock_item;
    public static int listContainer = hd.filter.camera.R.id.change_menu_layout;
    public static int secondListCard = hd.filter.camera.R.id.pin_lock_item;
    public static int firstImage = hd.filter.camera.R.id.first_image;
    public static int thirdListCard = hd.filter.camera.R.id.change_password_item;
    public static int secondImage = hd.filter.camera.R.id.second_image;
    public static int fourthListCard = hd.filter.camera.R.id.email_item;
    public static int homeContentLayout = hd.filter.camera.R.id.home_content_layout;
    /**
     * firstCard, secondCard and thirdCard repeat patternLayout, pinLayout and fingerprintLayout;
     * the text fields interleaved with them are unique.
     */
    public static int firstCard = hd.filter.camera.R.id.pattern_layout;
    public static int firstText = hd.filter.camera.R.id.first_text;
    public static int secondCard = hd.filter.camera.R.id.pin_layout;
    public static int secondText = hd.filter.camera.R.id.second_text;
    public static int thirdCard = hd.filter.camera.R.id.fingerprint_layout;
    public static int thirdText = hd.filter.camera.R.id.third_text;
    /**
     * actionButton and iconView are the second names of verifyTv and fingerprintIv above.
     */
    public static int actionButton = hd.filter.camera.R.id.action_button;
    public static int container = hd.filter.camera.R.id.container;
    public static int iconView = hd.filter.camera.R.id.icon_view;
    public static int guideline = hd.filter.camera.R.id.guideline;
    public static int otherPasswordTv = hd.filter.camera.R.id.other_password_tv;
    public static int icon = hd.filter.camera.R.id.icon;
    public static int actionLayout = hd.filter.camera.R.id.action_layout;
    public static int badge = hd.filter.camera.R.id.badge;
    public static int itemTitleText = hd.filter.camera.R.id.item_title_text;
    /**
     * loadingButton and validationCode share their constants with bViewSubmit and
     * bViewValidationCode.
     */
    public static int loadingButton = hd.filter.camera.R.id.loading_button;
    public static int validationCode = hd.filter.camera.R.id.validation_code;
    public static int passwordInput = hd.filter.camera.R.id.password_input;
    /**
     * passwordLayout is taken again by fourthCard below.
     */
    public static int passwordLayout = hd.filter.camera.R.id.password_layout;
    /**
     * confirmButton has two more names above, nextBt and next; resetButton has three, redrawBt,
     * reenterBt and reenter.
     */
    public static int confirmButton = hd.filter.camera.R.id.confirm_button;
    public static int patternLockerView = hd.filter.camera.R.id.pattern_locker_view;
    public static int resetButton = hd.filter.camera.R.id.reset_button;
    public static int hintText = hd.filter.camera.R.id.hint_text;
    public static int patternTitleText = hd.filter.camera.R.id.pattern_title_text;
    public static int patternHintText = hd.filter.camera.R.id.pattern_hint_text;
    public static int errorText = hd.filter.camera.R.id.error_text;
    /**
     * The three switch cards repeat appLockLayout, fingerprintUnlockLayout and
     * noteEncryptionLayout; the switches themselves use constants found nowhere else here.
     */
    public static int firstSwitchCard = hd.filter.camera.R.id.app_lock_layout;
    public static int firstSwitch = hd.filter.camera.R.id.first_switch;
    public static int secondSwitchCard = hd.filter.camera.R.id.fingerprint_unlock_layout;
    public static int secondSwitch = hd.filter.camera.R.id.second_switch;
    public static int thirdSwitchCard = hd.filter.camera.R.id.note_encryption_layout;
    public static int thirdSwitch = hd.filter.camera.R.id.third_switch;
    /**
     * fourthCard starts equal to passwordLayout, but fifthCard has its own constant.
     */
    public static int fourthCard = hd.filter.camera.R.id.password_layout;
    public static int fifthCard = hd.filter.camera.R.id.fifth_card;
    public static int divider = hd.filter.camera.R.id.divider;
    public static int footerText = hd.filter.camera.R.id.footer_text;
    public static int contentLayout = hd.filter.camera.R.id.content_layout;
    /**
     * codeTitleText and messageText start equal to feedbackTv and verifyEmailTipTv; countDownText,
     * codeContainer, subtitleText and codeInput each have a constant of their own.
     */
    public static int codeTitleText = hd.filter.camera.R.id.code_title_text;
    public static int countDownText = hd.filter.camera.R.id.count_down_text;
    public static int codeContainer = hd.filter.camera.R.id.code_container;
    public static int subtitleText = hd.filter.camera.R.id.subtitle_text;
    public static int messageText = hd.filter.camera.R.id.message_text;
    public static int codeInput = hd.filter.camera.R.id.code_input;
}
