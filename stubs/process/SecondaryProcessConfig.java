// Stand-in for the promotion SDK's setup of its secondary process: gives that process's WebView its
// own data directory, which Android requires of a second process that uses WebView.
package process;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

public final class SecondaryProcessConfig {
    private SecondaryProcessConfig() {
    }

    public static void setup(Application application, String suffix) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix(suffix);
        }
    }
}
