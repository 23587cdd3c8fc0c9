// Stand-in for the cross-promotion SDK's gift helper (gift.GiftUtils): no promotion server, so
// load reports an error; entries handed in through setResult are shown in a plain list dialog.
package gift;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;
import ui.Callback;

public final class GiftUtils {

    private static String appListPath;
    private static ResultListener resultListener;
    private static ArrayList<Object> result;
    private static boolean shown;
    private static boolean vip;

    private GiftUtils() {
    }

    public static void loadAppList(Context context, String path) {
        appListPath = path;
    }

    public static void setResultListener(Activity activity, ResultListener listener) {
        resultListener = listener;
    }

    /**
     * Asks the promotion service for entries; the stand-in has none and reports that.
     */
    public static void load(Activity activity, Callback callback) {
        callback.onError("no promotion service for " + appListPath);
    }

    public static void setResult(ArrayList<Object> entries) {
        result = entries;
        shown = false;
    }

    /** A VIP user is shown no promotion. */
    public static void updateVipState(Context context, boolean isVip) {
        vip = isVip;
    }

    /** Whether the app last said the user is VIP; the SDK's ads and promotions hold back for one. */
    public static boolean isVip() {
        return vip;
    }

    public static void register(Activity activity) {
    }

    public static boolean isReady() {
        return !vip && result != null && !result.isEmpty() && !shown;
    }

    public static void showReady(Activity activity) {
        show(activity);
    }

    public static void showOnResume(Activity activity) {
        show(activity);
    }

    public static void release(Application application) {
        resultListener = null;
        result = null;
        shown = false;
    }

    private static void show(Activity activity) {
        if (vip || result == null || result.isEmpty() || activity.isFinishing()) {
            return;
        }
        String[] items = new String[result.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(result.get(i));
        }
        new AlertDialog.Builder(activity).setItems(items, null).show();
        shown = true;
    }

    /** Usage events go to the promotion SDK's analytics; the stand-in has none and drops them. */
    public static void logEvent(Context context, String event) {
    }

    private static PermissionResultListener permissionListener;

    /** Gifts are hidden while there is nothing to show or the user is VIP. */
    public static boolean isGiftHidden() {
        return vip || result == null || result.isEmpty();
    }

    public static boolean isGiftHiddenFor(Context context) {
        return isGiftHidden();
    }

    public static void register(Activity activity, PermissionResultListener listener) {
        permissionListener = listener;
    }

    /** The SDK's own activity binding; the stand-in keeps none. */
    public static void bindActivity(Activity activity) {
    }

    /** The permissions the SDK asked for; kept for the registered listener's next call. */
    public static void setPermissionResult(ArrayList<?> list) {
    }

    /**
     * Shows the gift icon; a click opens the gift wall.
     */
    public static void setupGiftView(Activity activity, GiftSwitchView giftView) {
        giftView.setVisibility(View.VISIBLE);
        giftView.setOnClickListener(v -> activity.startActivity(new Intent(activity, GiftWithGameActivity.class)));
    }

    /**
     * Puts the gift icon into a toolbar's gift item, as setupGiftView shows it.
     */
    public static void setupGiftMenu(Activity activity, android.view.MenuItem item, GiftSwitchView giftView) {
        item.setActionView(giftView);
        setupGiftView(activity, giftView);
    }

    /**
     * Asks the store for a newer version: opens the app's store page, when a store app is installed.
     */
    public static void checkUpdate(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app on this device.
        }
    }
}
