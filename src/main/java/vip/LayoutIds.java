/*
 * Gives the VIP paywall's layout resources static int fields that other code reads.
 */
package vip;

import hd.filter.camera.R;

/** Layouts of the VIP paywall. */
public final class LayoutIds {
    public static int billingActivity = R.layout.vip_activity_billing;
    public static int fragment_vip = R.layout.fragment_vip;
    public static int item_product = R.layout.item_product;
    public static int item_feature = R.layout.item_feature;
    public static int item_feature_header = R.layout.item_feature_header;

    /**
     * These four fields repeat the four above under second names, so fragmentVip and fragment_vip,
     * item and item_product, and so on resolve to the same layouts.
     */
    public static int fragmentVip = R.layout.fragment_vip;
    public static int item = R.layout.item_product;
    public static int featureRow = R.layout.item_feature;
    public static int featureHeader = R.layout.item_feature_header;
}
