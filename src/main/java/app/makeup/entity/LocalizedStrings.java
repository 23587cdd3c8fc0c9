/*
 * Picks the translation in a StringEntity that matches a language code. It switches over exact,
 * case-sensitive codes and falls back to the English text for anything unmatched.
 */
package app.makeup.entity;

import kotlin.jvm.internal.Intrinsics;

public abstract class LocalizedStrings {
    public static final String localize(StringEntity stringEntity, String languageCode) {
        Intrinsics.checkNotNullParameter(stringEntity, "<this>");
        Intrinsics.checkNotNullParameter(languageCode, "languageCode");
        // Matching is exact, so "EN", "de-DE" or "pt_BR" match no case and take the English
        // fallback below; "en" itself also reaches English only through that fallback.
        switch (languageCode) {
            case "ar":
                return stringEntity.getArabic();
            case "bn":
                return stringEntity.getBengali();
            case "de":
                return stringEntity.getGerman();
            case "es":
                return stringEntity.getSpanish();
            case "fr":
                return stringEntity.getFrench();
            case "hi":
                return stringEntity.getHindi();
            // Indonesian is matched only under "in", and any other spelling such as "id" falls
            // back to English.
            case "in":
                return stringEntity.getIndonesian();
            case "it":
                return stringEntity.getItalian();
            case "ja":
                return stringEntity.getJapanese();
            case "ko":
                return stringEntity.getKorean();
            case "ms":
                return stringEntity.getMalay();
            case "pt":
                return stringEntity.getPortuguese();
            case "ru":
                return stringEntity.getRussian();
            case "th":
                return stringEntity.getThai();
            case "tr":
                return stringEntity.getTurkish();
            case "ur":
                return stringEntity.getUrdu();
            case "vi":
                return stringEntity.getVietnamese();
            case "fil":
                return stringEntity.getFilipino();
            // Chinese accepts both hyphen and underscore separators, so "zh-CN" and "zh_CN" both
            // yield the zhCN text.
            case "zh-CN":
                return stringEntity.getZhCN();
            // Codes are not normalised first, so a lowercase "zh-tw" matches nothing and gets
            // English.
            case "zh-TW":
                return stringEntity.getZhTW();
            case "zh_CN":
                return stringEntity.getZhCN();
            case "zh_TW":
                return stringEntity.getZhTW();
            default:
                break;
        }
        // Unknown language codes fall back to English
        return stringEntity.getEnglish();
    }

}
