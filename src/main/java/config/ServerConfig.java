package config;

/**
 * Which content hosts the download workers use.
 */
public final class ServerConfig {
    private ServerConfig() {
    }

    /** Builds for China use the CN mirror as the main host. */
    public static boolean isCnRelease = false;

    /** The standby host, tried when the main host gives no answer; it ends with a slash. */
    public static String standbyBaseUrl = "https://bundle.example/photolib/";
}
