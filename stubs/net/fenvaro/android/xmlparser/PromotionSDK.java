// Stand-in for the cross-promotion SDK's entry (net.fenvaro.android.xmlparser.PromotionSDK): the
// splash and consent state it keeps for the app. No promotion server here: whether consent is asked
// (EU) follows the device's region, and the splash flags are kept in the app's preferences. There are
// no recommended apps or promotion dialogs; leaving closes the screen; ads are never removed.
package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.fenvaro.android.xmlparser.dialog.OnEuListener;
import net.fenvaro.android.xmlparser.dialog.OnSplashDialogListener;
import net.fenvaro.android.xmlparser.dialog.SplashDialog;

public final class PromotionSDK {
    private static final String PREFS = "promotion_sdk";
    /** EU and EEA regions, where the privacy policy must be agreed to first. */
    private static final Set<String> EU = new HashSet<>(Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR",
            "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB"));

    /** Set once a splash has been shown in this process. */
    public static boolean isSplashShowed;

    private PromotionSDK() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Answers on the main thread, as the SDK's lookup does. */
    public static void isEu(Context context, OnEuListener listener) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        boolean eu = EU.contains(locale.getCountry().toUpperCase(Locale.US));
        new Handler(Looper.getMainLooper()).post(() -> listener.isEu(eu));
    }

    /** True until the user has agreed (consent is asked again until then). */
    public static boolean isSplashShowAgain(Context context) {
        return prefs(context).getBoolean("splash_show_again", true);
    }

    public static void setSplashShowAgain(Context context, boolean showAgain) {
        prefs(context).edit().putBoolean("splash_show_again", showAgain).apply();
    }

    public static void setSplashOnFirstTime(Context context, boolean onlyFirstTime) {
        prefs(context).edit().putBoolean("splash_on_first_time", onlyFirstTime).apply();
    }

    public static void showSplashDialog(Activity activity, int type, boolean isOnlyShowFirstTime, boolean isTopBgVisible,
                                        boolean isAppNameIconVisible, boolean isTransparentStatusBar, boolean isAutoDismiss,
                                        boolean isEnableAlphaAnim, OnSplashDialogListener listener) {
        SplashDialog dialog = SplashDialog.newInstance(type, isOnlyShowFirstTime, isTopBgVisible, isAppNameIconVisible,
                isTransparentStatusBar, isAutoDismiss, isEnableAlphaAnim);
        dialog.setOnSplashDialogListener(listener);
        dialog.show(activity.getFragmentManager(), SplashDialog.TAG);
        isSplashShowed = true;
    }

    private static LoadAppInfoListener listener;
    private static final ArrayList<GiftEntity> APPS = new ArrayList<>();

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
