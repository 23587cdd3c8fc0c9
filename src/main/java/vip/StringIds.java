/*
 * Gives the VIP paywall's string resources static int fields: the feature lines, the restore
 * results and the help dialog's title and message.
 */
package vip;

import hd.filter.camera.R;

/** Texts of the VIP paywall. */
public final class StringIds {
    public static int feature_1 = R.string.vip_feature_ad_free;
    public static int feature_2 = R.string.vip_feature_unlimited;
    public static int restore_success = R.string.vip_restore_success;
    public static int restore_failed = R.string.vip_restore_failed;
    public static int help_title = R.string.vip_help_title;
    public static int help_message = R.string.vip_help_message;

    /**
     * Each field from here on repeats one above under a second name: txtAdFree holds the same id
     * as feature_1, iabRefresh the same as restore_success, iabHelpSummary the same as
     * help_message.
     */
    public static int txtAdFree = R.string.vip_feature_ad_free;
    public static int txtUnlimited = R.string.vip_feature_unlimited;
    public static int iabRefresh = R.string.vip_restore_success;
    public static int iabError = R.string.vip_restore_failed;
    public static int iabHelpTitle = R.string.vip_help_title;
    public static int iabHelpSummary = R.string.vip_help_message;
}
