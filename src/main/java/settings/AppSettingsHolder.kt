package settings

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The gallery settings store of the other gallery version: the app's default preferences, where
 * app.settings.AppSettings keeps the same keys ("key_screen_flip", "key_theme").
 */
class AppSettingsHolder private constructor(context: Context) {

    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /** One store per process, made from the application context on first use. */
    class Holder {
        @Volatile
        private var settings: AppSettingsHolder? = null

        fun get(context: Context): AppSettingsHolder =
            settings ?: synchronized(this) {
                settings ?: AppSettingsHolder(context.applicationContext).also { settings = it }
            }
    }

    companion object {
        val instance = Holder()

        fun getInstance(context: Context): AppSettingsHolder = instance.get(context)
    }
}
