package app.json.model;

import oi.t_2;

public abstract class LocalizedStringKt {
   // Unknown language codes fall back to the English text.
   public static final String getStringForLanguage(LocalizedString localizedString, String languageCode) {
      t_2.h(localizedString, "<this>");
      t_2.h(languageCode, "languageCode");
      // Matching is exact and case-sensitive. The Chinese codes use a hyphen ("zh-CN", "zh-TW"),
      // unlike the underscore keys, and Indonesian is "in". There is no case for zh_HK, so
      // chineseHongKong is never returned from here, and "en" reaches English only through the
      // default.
      switch (languageCode) {
         case "ar":
            return localizedString.getArabic();
         case "de":
            return localizedString.getGerman();
         case "es":
            return localizedString.getSpanish();
         case "fr":
            return localizedString.getFrench();
         case "hi":
            return localizedString.getHindi();
         case "in":
            return localizedString.getIndonesian();
         case "it":
            return localizedString.getItalian();
         case "ja":
            return localizedString.getJapanese();
         case "ko":
            return localizedString.getKorean();
         case "ms":
            return localizedString.getMalay();
         case "pt":
            return localizedString.getPortuguese();
         case "ru":
            return localizedString.getRussian();
         case "th":
            return localizedString.getThai();
         case "tr":
            return localizedString.getTurkish();
         case "ur":
            return localizedString.getUrdu();
         case "vi":
            return localizedString.getVietnamese();
         case "bn":
            return localizedString.getBengali();
         case "fil":
            return localizedString.getFilipino();
         case "zh-CN":
            return localizedString.getChineseSimplified();
         case "zh-TW":
            return localizedString.getChineseTraditional();
         default:
            break;
      }

      return localizedString.getEnglish();
   }
}
