package theme

import androidx.appcompat.app.AppCompatDelegate

/**
 * The app's theme as a skin name: "night" while night mode is on (AppCompatDelegate's default
 * night mode, which the app sets from its night-mode setting), else "default".
 */
object ThemeSettings {
    fun getThemeMode(): String =
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) "night" else "default"
}
