/*
 * Applies the app's stored night mode and UI language through AppCompatDelegate, and can relaunch
 * the app afterwards. A single lazily created instance holds fuCallback, which must be assigned
 * before applyConfig reads the night-mode default from it. applyConfig first notifies the
 * ConfigListener taken from the Hilt component, then reads MMKV values. When no language tag is
 * stored, it derives a supported one from the system locale and saves it, so later runs reuse it.
 */
package app.checksum

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import app.camera.settings.MmkvPreferences
import java.util.Locale
import dagger.hilt.EntryPoints

class AppConfiguration {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException; applyConfig
     * reads it only after the listener callback has run.
     */
    lateinit var fuCallback: CameraNavigator

    companion object {
        private val instanceHolder = lazy { AppConfiguration() }

        fun getInstance(): AppConfiguration = instanceHolder.value

        /**
         * Applies the configuration first, then starts the launch activity with
         * FLAG_ACTIVITY_CLEAR_TASK; the !! throws NullPointerException if the package has no
         * launch intent.
         */
        fun restart(context: Context) {
            val appConfig = getInstance()
            appConfig.applyConfig(context)
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    fun applyConfig(context: Context) {
        val appConfigListener = EntryPoints.get(context.applicationContext, ConfigListener::class.java) as ConfigListener
        appConfigListener.onConfigChanged(this)

        val instance = MmkvPreferences
        // A stored value wins; with none, the first-run flag decides, and true selects
        // MODE_NIGHT_YES (2) while false selects MODE_NIGHT_NO (1).
        val show = instance.getMmkv().decodeBool("key_is_night_mode", fuCallback.isFirstRun())
        AppCompatDelegate.setDefaultNightMode(
            if (show) {
                2
            } else {
                1
            }
        )

        var decodeBaseType = instance.getMmkv().decodeString("key_language_tag", "") as String
        Log.e("AppConfiguration", "decodeBaseType languageTag = $decodeBaseType")
        if (decodeBaseType.isEmpty()) {
            // No stored language yet: derive one from the system locale
            var languageTag = Locale.getDefault().toLanguageTag()
            // Tags of two characters or fewer are kept as they are. Hans script maps to "zh-CN",
            // and any other "zh-" tag except exactly "zh-CN" maps to "zh-TW". Other tags keep
            // their language, so "fr-FR" becomes "fr" and "fil-PH" becomes "fil".
            if (languageTag.length > 2) {
                languageTag = if (languageTag.startsWith("zh-")) {
                    if (languageTag.startsWith("zh-Hans")) {
                        "zh-CN"
                    } else if (languageTag.startsWith("zh-Hant") || languageTag != "zh-CN") {
                        "zh-TW"
                    } else {
                        languageTag
                    }
                } else {
                    languageTag.substringBefore("-")
                }
            }

            // Only the listed codes are kept, "id" is rewritten to "in", and anything else falls
            // back to "en"; for example "id-ID" is cut to "id" and stored as "in".
            decodeBaseType = when (languageTag) {
                "de" -> "de"
                "zh-TW" -> "zh-TW"
                "zh-CN" -> "zh-CN"
                "in" -> "in"
                "id" -> "in"
                "vi" -> "vi"
                "ms" -> "ms"
                "fil" -> "fil"
                "es" -> "es"
                "fr" -> "fr"
                "bn" -> "bn"
                "it" -> "it"
                "tr" -> "tr"
                "ja" -> "ja"
                "ar" -> "ar"
                "th" -> "th"
                "ko" -> "ko"
                "ru" -> "ru"
                "pt" -> "pt"
                "ur" -> "ur"
                "hi" -> "hi"
                else -> "en"
            }
            Log.e("AppConfiguration", "encodeBaseType  languageTag = $decodeBaseType")
            // Saving the result means the next call skips this derivation and uses the stored tag
            // directly.
            instance.encodeValue("key_language_tag", decodeBaseType)
        }
        val forLanguageTag = LocaleListCompat.forLanguageTags(decodeBaseType)
        AppCompatDelegate.setApplicationLocales(forLanguageTag)
    }
}
