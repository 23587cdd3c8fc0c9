/*
 * Checks which language tag applyConfig stores when none is stored yet. Each case sets the JVM
 * default locale, empties the stored tag and reads it back from MMKV, so the cases overwrite the
 * same key and do not depend on one another's order.
 */
package app.checksum

import app.camera.settings.MmkvPreferences
import com.faceunity.camera6.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(AppTestRunner::class)
class AppConfigurationTest {

    /**
     * Captured at construction so restoreLocale can put back the process-wide default that
     * derivedTag changes.
     */
    private val systemLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(systemLocale)

    /** The tag stored when nothing is stored yet and the system speaks [system]. */
    private fun derivedTag(system: String): String {
        Locale.setDefault(Locale.forLanguageTag(system))
        MmkvPreferences.encodeValue("key_language_tag", "")
        AppConfiguration.getInstance().applyConfig(RuntimeEnvironment.getApplication())
        return MmkvPreferences.getMmkv().decodeString("key_language_tag", "") as String
    }

    @Test
    fun systemLanguageMapsToAnOfferedTagAndUnknownOnesFallBackToEnglish() {
        assertEquals("en", derivedTag("sw-KE"))
        assertEquals("fr", derivedTag("fr-CA"))
        assertEquals("in", derivedTag("id-ID"))
        // For Chinese, both script and region decide the tag: Hans with CN gives zh-CN, while the
        // Hant script or the HK region alone gives zh-TW.
        assertEquals("zh-CN", derivedTag("zh-Hans-CN"))
        assertEquals("zh-TW", derivedTag("zh-Hant-HK"))
        assertEquals("zh-TW", derivedTag("zh-HK"))
        assertEquals("fil", derivedTag("fil-PH"))
    }
}
