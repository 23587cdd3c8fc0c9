/*
 * Color ids as public static non-final ints: nine read lock_-prefixed color constants of the
 * referenced class, five hold fixed literals.
 */
package resources2;

public abstract class ColorIds {
    public static int themeColor = hd.filter.camera.R.color.lock_theme;
    public static int primary = hd.filter.camera.R.color.lock_primary;
    public static int accent = hd.filter.camera.R.color.lock_accent;
    public static int buttonBackground = hd.filter.camera.R.color.lock_button_background;
    /**
     * Some sources drop part of the field name: colorEnabled reads lock_enabled, themeColor
     * lock_theme, patternLockerColor lock_pattern.
     */
    public static int colorEnabled = hd.filter.camera.R.color.lock_enabled;
    public static int focusBorder = hd.filter.camera.R.color.lock_focus_border;
    public static int patternLockerColor = hd.filter.camera.R.color.lock_pattern;
    public static int settingsBarColor = hd.filter.camera.R.color.lock_settings_bar;
    public static int verifyEmailBarColor = hd.filter.camera.R.color.lock_verify_email_bar;

    /**
     * colorA to colorE are literals that ascend in value and follow no constant.
     */
    public static int colorA = 2131099896;

    public static int colorB = 2131099898;

    public static int colorC = 2131099908;

    public static int colorD = 2131099916;

    public static int colorE = 2131100436;
}
