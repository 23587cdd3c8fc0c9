/*
 * Holds the paywall's view ids as static fields readable from Java and Kotlin. Most ids appear
 * twice, once under the layout's own name and once under a shorter alias. Both fields hold the
 * same R.id value, so a view can be looked up either way. Because the fields are not final, they
 * are not compile-time constants and cannot serve as switch case labels.
 */
package vip;

import hd.filter.camera.R;

/** View ids of the VIP paywall (both fragments read the same layouts under their own names). */
public final class IdRes {
    /**
     * This id and eight others, including barrier and scroll_view, have no alias below.
     */
    public static int fragmentContainer = R.id.vip_fragment_container;

    public static int content_root = R.id.content_root;
    public static int iv_background = R.id.iv_background;
    public static int iv_close = R.id.iv_close;
    public static int tv_title = R.id.tv_title;
    public static int layout_features = R.id.layout_features;
    public static int iv_feature = R.id.iv_feature;
    public static int tv_feature = R.id.tv_feature;
    public static int tv_refresh = R.id.tv_refresh;
    public static int tv_help = R.id.tv_help;
    public static int btn_confirm = R.id.btn_confirm;
    public static int layout_float = R.id.layout_float;
    public static int barrier = R.id.barrier;
    public static int scroll_view = R.id.scroll_view;
    public static int layout_products = R.id.layout_products;
    public static int layout_purchase = R.id.layout_purchase;
    public static int layout_loading = R.id.layout_loading;
    public static int layout_error = R.id.layout_error;
    public static int tv_limited_time = R.id.tv_limited_time;
    public static int countdown_view = R.id.countdown_view;
    public static int scroll_fix_view = R.id.scroll_fix_view;
    public static int layout_product_list = R.id.layout_product_list;
    public static int tv_retry = R.id.tv_retry;
    public static int view_retry_divider = R.id.view_retry_divider;
    public static int view_promo = R.id.view_promo;
    public static int tv_product_price = R.id.tv_product_price;
    public static int tv_product_period = R.id.tv_product_period;
    public static int tv_product_savings = R.id.tv_product_savings;

    /**
     * Aliases for the ids above; each reads the same view as its snake_case twin, for example
     * buyBtn and btn_confirm.
     */
    public static int contentRoot = R.id.content_root;
    public static int bgImg = R.id.iv_background;
    public static int closeBtn = R.id.iv_close;
    public static int titleTxt = R.id.tv_title;
    public static int featuresLay = R.id.layout_features;
    public static int featIco = R.id.iv_feature;
    public static int featTxt = R.id.tv_feature;
    public static int refreshBtn = R.id.tv_refresh;
    public static int helpBtn = R.id.tv_help;
    public static int buyBtn = R.id.btn_confirm;
    public static int offersPanel = R.id.layout_products;
    public static int loadingPanel = R.id.layout_loading;
    /**
     * This alias and singleOfferLink point at the same views as layout_error and tv_retry.
     */
    public static int singleOfferPanel = R.id.layout_error;
    public static int bestOfferTitle = R.id.tv_limited_time;
    public static int expirationCountdown = R.id.countdown_view;
    public static int itemsLay = R.id.layout_product_list;
    public static int singleOfferLink = R.id.tv_retry;
    public static int singleOfferDivider = R.id.view_retry_divider;
    public static int promoBadge = R.id.view_promo;
}
