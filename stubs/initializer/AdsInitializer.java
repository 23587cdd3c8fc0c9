// Stand-in for the in-house ads engine SDK's set-up: records that the engine was set up for the
// application; no ad network is started.
package initializer;

import android.content.Context;

public final class AdsInitializer {
    private static Context applicationContext;

    private AdsInitializer() {
    }

    public static void setup(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static boolean isSetUp() {
        return applicationContext != null;
    }
}
