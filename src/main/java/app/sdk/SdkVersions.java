package app.sdk;

import android.os.Build;
import android.os.ext.SdkExtensions;

/**
 * Utility class for accessing the version number of individual SDK extensions on the device.
 */
public final class SdkVersions {

    /**
     * Static instance.
     */
    public static final SdkVersions INSTANCE = new SdkVersions();

    /**
     * Get the AD_SERVICES SDK Extension version for this device, or 0 before Android T.
     */
    public final int getExtensionVersion() {
        // The nested reader is only touched from API 33 up, so its SdkExtensions call is never
        // reached on older releases. Below that level the result is 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return SdkExtensionLatest.INSTANCE.getVersion();
        }
        return 0;
    }

    /**
     * Get the Android S SDK Extension version on API 31 and 32, or 0 otherwise.
     */
    public final int getAdServicesVersion() {
        int sdkInt = Build.VERSION.SDK_INT;
        // Only API 31 and 32 read this value. Every other level, including 33 and later, yields 0.
        if (sdkInt == Build.VERSION_CODES.S || sdkInt == Build.VERSION_CODES.S_V2) {
            return SdkExtension31.INSTANCE.getVersion();
        }
        return 0;
    }

    /**
     * Reads the SDK Extension version for Android S.
     */
    public static final class SdkExtension31 {
        /**
         * A separate holder class keeps the SdkExtensions reference behind the caller's API-level
         * check.
         */
        public static final SdkExtension31 INSTANCE;

        static {
            INSTANCE = new SdkExtension31();
        }

        public final int getVersion() {
            return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S);
        }
    }

    /**
     * Reads the AD_SERVICES SDK Extension version.
     */
    public static final class SdkExtensionLatest {
        public static final SdkExtensionLatest INSTANCE;

        public final int getVersion() {
            return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES);
        }

        static {
            INSTANCE = new SdkExtensionLatest();
        }
    }
}
