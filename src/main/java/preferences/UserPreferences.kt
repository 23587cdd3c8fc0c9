package preferences

import app.camera.settings.MmkvPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** The user's settings the sticker panels read: the app language (null until one is stored). */
interface UserPreferences {
    fun languageFlow(): Flow<String?>
}

/** The language the app set for itself at start ("key_language_tag"). */
class AppLanguagePreferences : UserPreferences {
    override fun languageFlow(): Flow<String?> =
        flowOf(MmkvPreferences.getString("key_language_tag", null)?.takeIf { it.isNotEmpty() })
}
