package app.util2;

import android.content.Context;

import java.lang.ref.WeakReference;

import app.settings.AppSettings;

/**
 * Shared helper that decides dark mode from the stored night mode and the current context's UI
 * mode.
 */
public final class ThemeHelper {
    
    public static final Companion Companion = new Companion();
    public static ThemeHelper instance;
    
    public AppSettings settings;
    public int nightMode;
    public WeakReference contextRef;
    
    public final boolean isDarkMode() {
        // A cleared reference gives flags 0, so only a forced dark mode (1) still counts.
        Context context = contextRef != null ? (Context) contextRef.get() : null;
        int nightModeFlags = context != null ?
                context.getResources().getConfiguration().uiMode & 0x30 : 0;
        
        // nightMode 1 forces dark; -1 follows the system night flag (32).
        return (nightMode == 1 || (nightMode == -1 && nightModeFlags == 32));
    }
    
    public static final ThemeHelper getInstance() {
        return instance;
    }

    public static ThemeHelper getInstance(Context context) {
        return Companion.getInstance(context);
    }
    
    public static final AppSettings getSettings(ThemeHelper themeHelper) {
        return themeHelper.settings;
    }
    
    public static final void setInstance(ThemeHelper themeHelper) {
        instance = themeHelper;
    }
    
    public static final void setContextRef(ThemeHelper themeHelper, WeakReference weakReference) {
        themeHelper.contextRef = weakReference;
    }
    
    public static final void setSettings(ThemeHelper themeHelper, AppSettings appSettings) {
        themeHelper.settings = appSettings;
    }
    
    public static final void setNightMode(ThemeHelper themeHelper, int i) {
        themeHelper.nightMode = i;
    }
    
    public static final class Companion {
        
        public Companion() {}
        
        /**
         * Night mode is read from settings only when the instance is first created. Later calls
         * just swap the context, so a changed setting is not seen.
         */
        public final ThemeHelper getInstance(Context context) {
            if (ThemeHelper.getInstance() == null) {
                ThemeHelper themeHelper = new ThemeHelper();
                ThemeHelper.setSettings(themeHelper, AppSettings.Companion.getInstance(context));
                AppSettings appSettings = ThemeHelper.getSettings(themeHelper);
                ThemeHelper.setNightMode(themeHelper, appSettings.getTheme());
                ThemeHelper.setContextRef(themeHelper, new WeakReference(context));
                ThemeHelper.setInstance(themeHelper);
            } else {
                ThemeHelper themeHelper = ThemeHelper.getInstance();
                ThemeHelper.setContextRef(themeHelper, new WeakReference(context));
            }
            ThemeHelper themeHelper = ThemeHelper.getInstance();
            return themeHelper;
        }
    }
}
