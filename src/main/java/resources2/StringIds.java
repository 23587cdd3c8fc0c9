/*
 * String ids under names used elsewhere, all public static non-final ints given their values once,
 * in declaration order, when the class initializes. The first group reads string constants of the
 * referenced class; the two groups after it hold fixed literals. A later run-time change to a
 * source constant is not seen here, and none of these fields can be a switch case label, which
 * needs a constant expression.
 */
package resources2;

public abstract class StringIds {
    /**
     * Every field from here to otherPasswordPinText except biometric_prompt_title reads the
     * constant spelled as its own name in snake case behind lock_, e.g. setNewPatternTitle from
     * lock_set_new_pattern_title, so no two of them share a source and each can be traced by
     * converting its name.
     */
    public static int confirmText = hd.filter.camera.R.string.lock_confirm_text;
    public static int continueText = hd.filter.camera.R.string.lock_continue_text;
    public static int nextButtonText = hd.filter.camera.R.string.lock_next_button_text;
    public static int setPatternTitle = hd.filter.camera.R.string.lock_set_pattern_title;
    public static int verifyPatternTitle = hd.filter.camera.R.string.lock_verify_pattern_title;
    public static int setNewPatternTitle = hd.filter.camera.R.string.lock_set_new_pattern_title;
    public static int drawPatternHint = hd.filter.camera.R.string.lock_draw_pattern_hint;
    public static int confirmPatternHint = hd.filter.camera.R.string.lock_confirm_pattern_hint;
    public static int patternMatchedHint = hd.filter.camera.R.string.lock_pattern_matched_hint;
    public static int patternErrorHint = hd.filter.camera.R.string.lock_pattern_error_hint;
    public static int wrongPatternTip = hd.filter.camera.R.string.lock_wrong_pattern_tip;
    public static int setPinTitle = hd.filter.camera.R.string.lock_set_pin_title;
    public static int enterCurrentPinTitle = hd.filter.camera.R.string.lock_enter_current_pin_title;
    public static int enterNewPinTitle = hd.filter.camera.R.string.lock_enter_new_pin_title;
    public static int wrongPinTitle = hd.filter.camera.R.string.lock_wrong_pin_title;
    public static int enterPinTip = hd.filter.camera.R.string.lock_enter_pin_tip;
    public static int reenterPinTip = hd.filter.camera.R.string.lock_reenter_pin_tip;
    public static int pinsMismatchTip = hd.filter.camera.R.string.lock_pins_mismatch_tip;
    public static int pinsMatchTip = hd.filter.camera.R.string.lock_pins_match_tip;
    public static int wrongPassword = hd.filter.camera.R.string.lock_wrong_password;
    public static int passwordResetDone = hd.filter.camera.R.string.lock_password_reset_done;
    public static int addEmailTitle = hd.filter.camera.R.string.lock_add_email_title;
    public static int confirmEmailTitle = hd.filter.camera.R.string.lock_confirm_email_title;
    public static int updateEmailTitle = hd.filter.camera.R.string.lock_update_email_title;
    public static int emailsNotMatch = hd.filter.camera.R.string.lock_emails_not_match;
    public static int emailUpdated = hd.filter.camera.R.string.lock_email_updated;
    public static int verifyToUpdateEmail = hd.filter.camera.R.string.lock_verify_to_update_email;
    public static int verifyToResetPassword = hd.filter.camera.R.string.lock_verify_to_reset_password;
    public static int updateEmailButton = hd.filter.camera.R.string.lock_update_email_button;
    public static int resetPasswordButton = hd.filter.camera.R.string.lock_reset_password_button;
    public static int verifyEmailSentTip = hd.filter.camera.R.string.lock_verify_email_sent_tip;
    public static int countDownFormat = hd.filter.camera.R.string.lock_count_down_format;
    public static int getCode = hd.filter.camera.R.string.lock_get_code;
    public static int networkError = hd.filter.camera.R.string.lock_network_error;
    public static int verifyCodeError = hd.filter.camera.R.string.lock_verify_code_error;
    public static int noEmailApp = hd.filter.camera.R.string.lock_no_email_app;
    public static int chooseEmailApp = hd.filter.camera.R.string.lock_choose_email_app;
    /**
     * Title-first names keep that word order in the source, as titleDetail reads
     * lock_title_detail, unlike setPinTitle above.
     */
    public static int titleEncryptionSettings = hd.filter.camera.R.string.lock_title_encryption_settings;
    public static int titleDetail = hd.filter.camera.R.string.lock_title_detail;
    public static int titleAddPassword = hd.filter.camera.R.string.lock_title_add_password;
    public static int titleChangePassword = hd.filter.camera.R.string.lock_title_change_password;
    public static int titleUpdateEmail = hd.filter.camera.R.string.lock_title_update_email;
    public static int titleResetPassword = hd.filter.camera.R.string.lock_title_reset_password;
    public static int disableAppLockTitle = hd.filter.camera.R.string.lock_disable_app_lock_title;
    public static int disableAppLockMessage = hd.filter.camera.R.string.lock_disable_app_lock_message;
    public static int disableNoteEncryptionTitle = hd.filter.camera.R.string.lock_disable_note_encryption_title;
    public static int disableNoteEncryptionMessage = hd.filter.camera.R.string.lock_disable_note_encryption_message;
    public static int resetEncryptionTitle = hd.filter.camera.R.string.lock_reset_encryption_title;
    public static int resetEncryptionMessage = hd.filter.camera.R.string.lock_reset_encryption_message;
    /**
     * The one exception: biometric_prompt_title keeps the snake_case name of its source and has no
     * lock_ prefix, so callers must use this exact spelling.
     */
    public static int biometric_prompt_title = hd.filter.camera.R.string.biometric_prompt_title;
    public static int authTitle = hd.filter.camera.R.string.lock_auth_title;
    public static int fingerprintPrompt = hd.filter.camera.R.string.lock_fingerprint_prompt;
    public static int fingerprintPromptDescription = hd.filter.camera.R.string.lock_fingerprint_prompt_description;
    public static int otherPasswordForPattern = hd.filter.camera.R.string.lock_other_password_for_pattern;
    public static int otherPasswordForPin = hd.filter.camera.R.string.lock_other_password_for_pin;
    public static int otherPasswordPatternText = hd.filter.camera.R.string.lock_other_password_pattern_text;
    public static int otherPasswordPinText = hd.filter.camera.R.string.lock_other_password_pin_text;

    /**
     * stringA to stringV, twenty-two fields, hold literals and follow no constant; they ascend
     * with gaps, e.g. stringA 2132017485 then stringB 2132017487, and stringK to stringL skips
     * one.
     */
    public static int stringA = 2132017485;

    public static int stringB = 2132017487;

    public static int stringC = 2132017488;

    public static int stringD = 2132017491;

    public static int stringE = 2132017492;

    public static int stringF = 2132017493;

    public static int stringG = 2132017494;

    public static int stringH = 2132017495;

    public static int stringI = 2132017496;

    public static int stringJ = 2132017497;

    public static int stringK = 2132017498;

    public static int stringL = 2132017500;

    public static int stringM = 2132017501;

    public static int stringN = 2132017502;

    public static int stringO = 2132017503;

    public static int stringP = 2132017504;

    public static int stringQ = 2132017505;

    public static int stringR = 2132017506;

    public static int stringS = 2132017509;

    public static int stringT = 2132017511;

    public static int stringU = 2132017512;

    public static int stringV = 2132017514;

    /**
     * stringLowerA to stringLowerZ, twenty-six fields, also ascend, from 2132017445 to 2132017482,
     * so the whole run lies below stringA and shares no value with the upper-case run.
     */
    public static int stringLowerA = 2132017445;

    public static int stringLowerB = 2132017447;

    public static int stringLowerC = 2132017448;

    public static int stringLowerD = 2132017451;

    public static int stringLowerE = 2132017453;

    /**
     * stringLowerF through stringLowerL are consecutive, after which stringLowerM jumps three.
     */
    public static int stringLowerF = 2132017454;

    public static int stringLowerG = 2132017455;

    public static int stringLowerH = 2132017456;

    public static int stringLowerI = 2132017457;

    public static int stringLowerJ = 2132017458;

    public static int stringLowerK = 2132017459;

    public static int stringLowerL = 2132017460;

    public static int stringLowerM = 2132017463;

    public static int stringLowerN = 2132017465;

    public static int stringLowerO = 2132017466;

    public static int stringLowerP = 2132017468;

    public static int stringLowerQ = 2132017471;

    public static int stringLowerR = 2132017472;

    public static int stringLowerS = 2132017473;

    public static int stringLowerT = 2132017475;

    public static int stringLowerU = 2132017476;

    public static int stringLowerV = 2132017477;

    public static int stringLowerW = 2132017478;

    public static int stringLowerX = 2132017479;

    public static int stringLowerY = 2132017481;

    /**
     * No initializer in this class reads another of its fields, so reordering declarations changes
     * no value.
     */
    public static int stringLowerZ = 2132017482;
}
