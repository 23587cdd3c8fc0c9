package resource;

import android.content.Context;

import config.ServerConfig;

import java.io.File;

/**
 * Where downloads come from and where they go.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** The host tried after the main one; it ends with a slash. */
    public static String getStandbyBaseUrl() {
        return ServerConfig.standbyBaseUrl;
    }

    /**
     * Root folder of downloaded content: the app's external files folder, or its internal one when
     * there is no external storage.
     */
    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (dir == null) {
            return null;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
