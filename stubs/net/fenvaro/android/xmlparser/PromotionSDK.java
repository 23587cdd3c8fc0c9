// Stands in for the cross-promotion SDK (net.fenvaro.android.xmlparser, not served): there are no recommended apps or
// promotion dialogs; leaving closes the screen; ads are never removed.
package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;

public final class PromotionSDK {
    private static LoadAppInfoListener listener;
    private static final ArrayList<GiftEntity> APPS = new ArrayList<>();

    private PromotionSDK() {
    }

    public static void init(LoadAppInfoListener appInfoListener, Context context, String appListPath) {
        listener = appInfoListener;
    }

    /** Reports the recommended apps, none here, to the listener given to init. */
    public static void startAppInfoLoadTask(Context context) {
        if (listener != null) listener.onAppInfoLoaded(new ArrayList<>());
    }

    public static void InitAppInfoList(ArrayList<GiftEntity> list) {
        APPS.clear();
        if (list != null) APPS.addAll(list);
    }

    public static void createStartDialog(Activity activity) {
    }

    public static void createStartUpDialog(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static boolean isExitAdShowed() {
        return false;
    }

    public static void exitWithProgress(Activity activity) {
        activity.finish();
    }

    public static void exitWithRate(Activity activity) {
        activity.finish();
    }

    public static void exitWithRate(Activity activity, int dialogTheme) {
        activity.finish();
    }

    public static void onDes() {
        listener = null;
    }

    /** Hides the promotion icon, as there is nothing to promote. */
    public static void startPlayIconInfo(Activity activity, View layout, ImageView icon, TextView title) {
        layout.setVisibility(View.GONE);
    }

    /** Whether the user removed the ads: never, here. */
    public static boolean isRemoveAds(Context context) {
        return false;
    }

    public static boolean isInstallGooglePlay(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the app's store page. */
    public static void goToRate(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /** Offers a rewarded video; the ad never loads, so the callback is not called. */
    public static void showPromotionRemoveAdsDialog(Activity activity, RewardedVideoAd ad, String adUnitId, OnRewardVideoCallBack callBack) {
    }
}
