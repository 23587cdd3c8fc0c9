// Stand-in for the cross-promotion SDK's entry (net.fenvaro.android.xmlparser.PromotionSDK): the
// splash and consent state it keeps for the app. No promotion server here: whether consent is asked
// (EU) follows the device's region, and the splash flags are kept in the app's preferences.
package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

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
}
