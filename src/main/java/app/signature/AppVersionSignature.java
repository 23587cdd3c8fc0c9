/*
 * Builds Glide cache keys that depend on the installed app version and stores one key per package
 * name in a shared map. getCachedSignature checks the map first and otherwise calls
 * createSignature. That method reads the PackageInfo, turns its versionCode into a string, and
 * wraps it in an ObjectKey.
 */
package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bumptech.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public abstract class AppVersionSignature {

    /**
     * Entries are never removed, so a key stays the same for the whole process even if the version
     * it came from is later replaced.
     */
    public static final ConcurrentMap<String, Key> signatureCache = new ConcurrentHashMap<>();

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), /*flags=*/ 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
            return null;
        }
    }

    public static String getVersionCode(PackageInfo info) {
        return info != null
                ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
    }

    public static Key getCachedSignature(Context context) {
        String packageName = context.getPackageName();
        Key result = signatureCache.get(packageName);
        if (result == null) {
            result = createSignature(context);
            // putIfAbsent settles a race between threads: if another thread stored a key first,
            // its key is returned, so every caller gets the same instance.
            Key toCache = signatureCache.putIfAbsent(packageName, result);
            if (toCache != null) {
                result = toCache;
            }
        }
        return result;
    }

    public static Key createSignature(Context context) {
        PackageInfo info = getPackageInfo(context);
        String versionCode = getVersionCode(info);
        return new ObjectKey(versionCode);
    }

}
