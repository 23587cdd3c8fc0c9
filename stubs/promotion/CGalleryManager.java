// Stand-in for the cross-promotion SDK's app-list manager (promotion.CGalleryManager): keeps the
// paths, counters and flags the host screen sets up. There is no promotion server here, so no app
// list arrives and there are no icons to fetch; a list handed in through updateAppList is kept.
package promotion;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import applist.OnAppListLoadedListener;

public final class CGalleryManager {
    public static boolean initialized;
    public static boolean isActive;
    public static boolean appListFetched;
    public static boolean rateDialogShown;
    public static boolean exitDialogShown;
    public static SharedPreferences preferences;
    public static int requestCount;
    public static String regionPath;
    public static String appListPath;
    public static String iconDir;
    public static String flashImageDir;
    public static int startDialogTimes;
    public static int playIconIndex;
    public static int exitDialogShowedCount;
    public static ArrayList<Object> appList;
    public static ArrayList<Object> giftList;
    public static ArrayList<Object> exitAppList;

    private CGalleryManager() {
    }

    /** Asks the promotion server for the list at appListPath; the stand-in has none to ask. */
    public static void loadAppList(Context context, OnAppListLoadedListener listener) {
        isActive = true;
        requestCount++;
    }

    public static void updateAppList(ArrayList<?> list) {
        appList = new ArrayList<>(list);
        appListFetched = true;
    }

    /** Fetches the listed apps' icons into iconDir; the stand-in's lists carry none. */
    public static void loadIcons(Context context) {
    }
}
