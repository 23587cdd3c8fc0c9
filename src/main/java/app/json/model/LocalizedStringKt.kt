/*
 * Picks the translation of a LocalizedString for a language code; the JvmName lets Java code call
 * it as a static LocalizedStringKt method that takes the LocalizedString as its first argument.
 */
@file:JvmName("LocalizedStringKt")

package app.json.model

// Unknown language codes fall back to the English text.
fun LocalizedString.getStringForLanguage(languageCode: String): String {
    // Codes match exactly and case-sensitively, so "zh-CN" must keep its region and case, while
    // "zh", "ZH-cn", "id" or "fil-PH" all get the English text.
    return when (languageCode) {
        "ar" -> arabic
        "de" -> german
        "es" -> spanish
        "fr" -> french
        "hi" -> hindi
        "in" -> indonesian
        "it" -> italian
        "ja" -> japanese
        "ko" -> korean
        "ms" -> malay
        "pt" -> portuguese
        "ru" -> russian
        "th" -> thai
        "tr" -> turkish
        "ur" -> urdu
        "vi" -> vietnamese
        "bn" -> bengali
        "fil" -> filipino
        "zh-CN" -> chineseSimplified
        "zh-TW" -> chineseTraditional
        else -> english
    }
}
