package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings the config download compares against: the database schema version of this build.
 */
public final class DownLoadSettings {
    private DownLoadSettings() {
    }

    /** Schema version of the download database in this build. */
    public static int sqlVersionCode = 1;

    /** Reads the stored schema version, if a newer build recorded one. */
    public static void init(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        sqlVersionCode = Math.max(sqlVersionCode, preferences.getInt("sqlLiteVersionCode", sqlVersionCode));
    }
}
