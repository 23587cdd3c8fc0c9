/*
 * Keeps a single ThemeHelper holding app settings, the theme mode read from them, and a weak
 * reference to the latest context, and answers whether dark mode is active. Companion.getInstance
 * creates it on first call and on later calls only swaps the context, so nightMode keeps the value
 * read at creation.
 */
package app.util2;

import android.content.Context;
import android.content.res.Configuration;

import java.lang.ref.WeakReference;

import app.settings.AppSettings;

public final class ThemeHelper {
    
    public static final Companion Companion = new Companion();
    public static ThemeHelper instance;
    
    public AppSettings settings;
    public int nightMode;
    /**
     * Weak, so once the context is collected, isDarkMode sees no context.
     */
    public WeakReference contextRef;
    
    public final boolean isDarkMode() {
        Context context = contextRef != null ? (Context) contextRef.get() : null;
        // With no context the night flags are 0, so mode -1 reads as light. Any value other than 1
        // or -1 gives false.
        int nightModeFlags = context != null ?
                context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK : 0;
        
        // nightMode 1 forces dark; -1 follows the system night flag.
        return (nightMode == 1 || (nightMode == -1 && nightModeFlags == Configuration.UI_MODE_NIGHT_YES));
    }
    
    public static final ThemeHelper getInstance() {
        // Returns null until a context-taking getInstance has run.
        return instance;
    }

    public static ThemeHelper getInstance(Context context) {
        return Companion.getInstance(context);
    }
    
    public static final class Companion {
        
        public Companion() {}
        
        public final ThemeHelper getInstance(Context context) {
            if (ThemeHelper.getInstance() == null) {
                ThemeHelper themeHelper = new ThemeHelper();
                themeHelper.settings = AppSettings.Companion.getInstance(context);
                themeHelper.nightMode = themeHelper.settings.getTheme();
                themeHelper.contextRef = new WeakReference(context);
                ThemeHelper.instance = themeHelper;
            } else {
                ThemeHelper.getInstance().contextRef = new WeakReference(context);
            }
            return ThemeHelper.getInstance();
        }
    }
}
