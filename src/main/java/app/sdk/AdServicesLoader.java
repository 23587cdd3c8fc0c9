package app.sdk;

import android.content.Context;
import android.util.Log;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Utility class to lazy-load AdServices, where any failures results in just
 * logging failure rather than crashing the process.
 */
public final class AdServicesLoader {

    /**
     * Static instance.
     */
    public static final AdServicesLoader INSTANCE = new AdServicesLoader();

    /**
     * Load a given Ad Services service. Returns null on failure.
     */
    public final Object loadAdServices(Context context, String tag, Function1 manager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(manager, "manager");
        // Only NoClassDefFoundError becomes null. Any other exception from the manager function
        // reaches the caller.
        try {
            return manager.invoke(context);
        } catch (NoClassDefFoundError err) {
            // The logged version comes from getAdServicesVersion, so it is 0 outside API 31 and
            // 32.
            Log.d(tag, "Unable to find adservices code, check manifest for uses-library tag, versionS=" + SdkVersions.INSTANCE.getAdServicesVersion());
            return null;
        }
    }
}
