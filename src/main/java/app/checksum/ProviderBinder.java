/*
 * Assigns the navigator to config.fuCallback, overwriting the previous value.
 */
package app.checksum;

public abstract class ProviderBinder {
    public static void setProvider(AppConfiguration config, CameraNavigator provider) {
        config.fuCallback = provider;
    }
}
