/*
 * Immutable record holding one text entry in twenty-two locales, plus an integer id and a
 * character UUID string. Every string passes a null check before any field is set, and the second
 * constructor can zero the id. copy builds a new instance from its arguments alone, through the
 * same checks. equals and hashCode use every field in declaration order, so two entries that
 * differ in a single locale string are unequal. toString prints each field under its locale-code
 * label.
 */
package app.json.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LocalizedString {
   /**
    * The only primitive field, so it takes no null check, and the only value the default-argument
    * constructor can replace.
    */
   public final int id;
   /**
    * Guaranteed non-null once construction succeeds, like every locale field below; equals,
    * hashCode and toString all read it.
    */
   public final String characterUuid;
   /**
    * Each locale field is final and public, so reading the field directly and calling its getter
    * always give the same reference.
    */
   public final String chineseSimplified;
   public final String chineseTraditional;
   public final String chineseHongKong;
   public final String arabic;
   public final String bengali;
   public final String german;
   public final String spanish;
   public final String french;
   public final String hindi;
   public final String indonesian;
   public final String italian;
   public final String japanese;
   public final String korean;
   public final String malay;
   public final String portuguese;
   public final String russian;
   public final String thai;
   public final String turkish;
   public final String english;
   public final String filipino;
   public final String urdu;
   public final String vietnamese;

   public LocalizedString(int id, String characterUuid, String chineseSimplified, String chineseTraditional, String chineseHongKong, String arabic, String bengali, String german, String spanish, String french, String hindi, String indonesian, String italian, String japanese, String korean, String malay, String portuguese, String russian, String thai, String turkish, String english, String filipino, String urdu, String vietnamese) {
      super();
      // All the checks run before any assignment, so a null in any position throws and no instance
      // is created. The second argument is the label reported in the exception; it matches the key
      // that toString prints, not the Java parameter name.
      Intrinsics.checkNotNullParameter(characterUuid, "character_uuid");
      Intrinsics.checkNotNullParameter(chineseSimplified, "zh_CN");
      Intrinsics.checkNotNullParameter(chineseTraditional, "zh_TW");
      Intrinsics.checkNotNullParameter(chineseHongKong, "zh_HK");
      Intrinsics.checkNotNullParameter(arabic, "ar");
      Intrinsics.checkNotNullParameter(bengali, "bn");
      Intrinsics.checkNotNullParameter(german, "de");
      Intrinsics.checkNotNullParameter(spanish, "es");
      Intrinsics.checkNotNullParameter(french, "fr");
      Intrinsics.checkNotNullParameter(hindi, "hi");
      // The label here starts with an underscore; toString uses the same key, so an error message
      // and printed output line up.
      Intrinsics.checkNotNullParameter(indonesian, "_in");
      Intrinsics.checkNotNullParameter(italian, "it");
      Intrinsics.checkNotNullParameter(japanese, "ja");
      Intrinsics.checkNotNullParameter(korean, "ko");
      Intrinsics.checkNotNullParameter(malay, "ms");
      Intrinsics.checkNotNullParameter(portuguese, "pt");
      Intrinsics.checkNotNullParameter(russian, "ru");
      Intrinsics.checkNotNullParameter(thai, "th");
      Intrinsics.checkNotNullParameter(turkish, "tr");
      Intrinsics.checkNotNullParameter(english, "en");
      Intrinsics.checkNotNullParameter(filipino, "fil");
      Intrinsics.checkNotNullParameter(urdu, "ur");
      Intrinsics.checkNotNullParameter(vietnamese, "vi");
      // Assignment order has no effect: nothing reads a field during construction.
      this.id = id;
      this.characterUuid = characterUuid;
      this.chineseSimplified = chineseSimplified;
      this.chineseTraditional = chineseTraditional;
      this.chineseHongKong = chineseHongKong;
      this.arabic = arabic;
      this.bengali = bengali;
      this.german = german;
      this.spanish = spanish;
      this.french = french;
      this.hindi = hindi;
      this.indonesian = indonesian;
      this.italian = italian;
      this.japanese = japanese;
      this.korean = korean;
      this.malay = malay;
      this.portuguese = portuguese;
      this.russian = russian;
      this.thai = thai;
      this.turkish = turkish;
      this.english = english;
      this.filipino = filipino;
      this.urdu = urdu;
      this.vietnamese = vietnamese;
   }

   // Default-argument form: bit 0 of defaultsMask replaces the id with 0.
   public LocalizedString(int id, String characterUuid, String chineseSimplified, String chineseTraditional, String chineseHongKong, String arabic, String bengali, String german, String spanish, String french, String hindi, String indonesian, String italian, String japanese, String korean, String malay, String portuguese, String russian, String thai, String turkish, String english, String filipino, String urdu, String vietnamese, int defaultsMask, DefaultConstructorMarker marker) {
      // Worked example: mask 1 with id 42 stores 0; mask 0 stores 42; mask 2 also stores 42,
      // because only bit 0 is tested. The marker is never read. The strings go through unchanged
      // and still meet the main constructor's null checks.
      this((defaultsMask & 1) != 0 ? 0 : id, characterUuid, chineseSimplified, chineseTraditional, chineseHongKong, arabic, bengali, german, spanish, french, hindi, indonesian, italian, japanese, korean, malay, portuguese, russian, thai, turkish, english, filipino, urdu, vietnamese);
   }

   public final int getId() {
      return this.id;
   }

   public final String getCharacterUuid() {
      return this.characterUuid;
   }

   public final String getChineseSimplified() {
      return this.chineseSimplified;
   }

   public final String getChineseTraditional() {
      return this.chineseTraditional;
   }

   public final String getChineseHongKong() {
      return this.chineseHongKong;
   }

   public final String getArabic() {
      return this.arabic;
   }

   public final String getBengali() {
      return this.bengali;
   }

   public final String getGerman() {
      return this.german;
   }

   public final String getEnglish() {
      return this.english;
   }

   public final String getSpanish() {
      return this.spanish;
   }

   public final String getFilipino() {
      return this.filipino;
   }

   public final String getFrench() {
      return this.french;
   }

   public final String getHindi() {
      return this.hindi;
   }

   public final String getIndonesian() {
      return this.indonesian;
   }

   public final String getItalian() {
      return this.italian;
   }

   public final String getJapanese() {
      return this.japanese;
   }

   public final String getKorean() {
      return this.korean;
   }

   public final String getMalay() {
      return this.malay;
   }

   public final String getPortuguese() {
      return this.portuguese;
   }

   public final String getRussian() {
      return this.russian;
   }

   public final String getThai() {
      return this.thai;
   }

   public final String getTurkish() {
      return this.turkish;
   }

   public final String getUrdu() {
      return this.urdu;
   }

   public final String getVietnamese() {
      return this.vietnamese;
   }

   /**
    * Nothing is taken from this instance; every value comes from the arguments, so copying with
    * one changed locale means passing all the others again. A null fails here at its own check,
    * with the same label the constructor would report.
    */
   public final LocalizedString copy(int id, String characterUuid, String chineseSimplified, String chineseTraditional, String chineseHongKong, String arabic, String bengali, String german, String spanish, String french, String hindi, String indonesian, String italian, String japanese, String korean, String malay, String portuguese, String russian, String thai, String turkish, String english, String filipino, String urdu, String vietnamese) {
      Intrinsics.checkNotNullParameter(characterUuid, "character_uuid");
      Intrinsics.checkNotNullParameter(chineseSimplified, "zh_CN");
      Intrinsics.checkNotNullParameter(chineseTraditional, "zh_TW");
      Intrinsics.checkNotNullParameter(chineseHongKong, "zh_HK");
      Intrinsics.checkNotNullParameter(arabic, "ar");
      Intrinsics.checkNotNullParameter(bengali, "bn");
      Intrinsics.checkNotNullParameter(german, "de");
      Intrinsics.checkNotNullParameter(spanish, "es");
      Intrinsics.checkNotNullParameter(french, "fr");
      Intrinsics.checkNotNullParameter(hindi, "hi");
      Intrinsics.checkNotNullParameter(indonesian, "_in");
      Intrinsics.checkNotNullParameter(italian, "it");
      Intrinsics.checkNotNullParameter(japanese, "ja");
      Intrinsics.checkNotNullParameter(korean, "ko");
      Intrinsics.checkNotNullParameter(malay, "ms");
      Intrinsics.checkNotNullParameter(portuguese, "pt");
      Intrinsics.checkNotNullParameter(russian, "ru");
      Intrinsics.checkNotNullParameter(thai, "th");
      Intrinsics.checkNotNullParameter(turkish, "tr");
      Intrinsics.checkNotNullParameter(english, "en");
      Intrinsics.checkNotNullParameter(filipino, "fil");
      Intrinsics.checkNotNullParameter(urdu, "ur");
      Intrinsics.checkNotNullParameter(vietnamese, "vi");
      return new LocalizedString(id, characterUuid, chineseSimplified, chineseTraditional, chineseHongKong, arabic, bengali, german, spanish, french, hindi, indonesian, italian, japanese, korean, malay, portuguese, russian, thai, turkish, english, filipino, urdu, vietnamese);
   }

   public String toString() {
      // Values are concatenated without quotes or escaping. A translation containing ", " or "="
      // therefore makes the output ambiguous, so treat it as log text, not a format to parse.
      return "JsonStringEntity(id=" + this.id + ", character_uuid=" + this.characterUuid + ", zh_CN=" + this.chineseSimplified + ", zh_TW=" + this.chineseTraditional + ", zh_HK=" + this.chineseHongKong + ", ar=" + this.arabic + ", bn=" + this.bengali + ", de=" + this.german + ", es=" + this.spanish + ", fr=" + this.french + ", hi=" + this.hindi + ", _in=" + this.indonesian + ", it=" + this.italian + ", ja=" + this.japanese + ", ko=" + this.korean + ", ms=" + this.malay + ", pt=" + this.portuguese + ", ru=" + this.russian + ", th=" + this.thai + ", tr=" + this.turkish + ", en=" + this.english + ", fil=" + this.filipino + ", ur=" + this.urdu + ", vi=" + this.vietnamese + ')';
   }

   public int hashCode() {
      // Standard 31-multiplier fold: start from the id's hash, then for each string in field order
      // multiply by 31 and add its hash. Int overflow wraps silently. Example: with id 1 the first
      // step is 1 * 31 + the UUID's hash. Because order matters, swapping two locale values
      // usually changes the result. It uses exactly the fields equals compares, so equal objects
      // hash alike.
      return ((((((((((((((((((((((Integer.hashCode(this.id) * 31 + this.characterUuid.hashCode()) * 31 + this.chineseSimplified.hashCode()) * 31 + this.chineseTraditional.hashCode()) * 31 + this.chineseHongKong.hashCode()) * 31 + this.arabic.hashCode()) * 31 + this.bengali.hashCode()) * 31 + this.german.hashCode()) * 31 + this.spanish.hashCode()) * 31 + this.french.hashCode()) * 31 + this.hindi.hashCode()) * 31 + this.indonesian.hashCode()) * 31 + this.italian.hashCode()) * 31 + this.japanese.hashCode()) * 31 + this.korean.hashCode()) * 31 + this.malay.hashCode()) * 31 + this.portuguese.hashCode()) * 31 + this.russian.hashCode()) * 31 + this.thai.hashCode()) * 31 + this.turkish.hashCode()) * 31 + this.english.hashCode()) * 31 + this.filipino.hashCode()) * 31 + this.urdu.hashCode()) * 31 + this.vietnamese.hashCode();
   }

   public boolean equals(Object other) {
      // Identity shortcut skips the field-by-field comparisons when both references point at the
      // same object.
      if (this == other) {
         return true;
      } else if (!(other instanceof LocalizedString)) {
         // Any non-LocalizedString, including null, is unequal, because instanceof is false for
         // null.
         return false;
      } else {
         LocalizedString that = (LocalizedString)other;
         // The int id is compared first because it is the cheapest check. The strings follow in
         // field order through a null-tolerant equality check, and the first mismatch returns
         // false.
         if (this.id != that.id) {
            return false;
         } else if (!Intrinsics.areEqual(this.characterUuid, that.characterUuid)) {
            return false;
         } else if (!Intrinsics.areEqual(this.chineseSimplified, that.chineseSimplified)) {
            return false;
         } else if (!Intrinsics.areEqual(this.chineseTraditional, that.chineseTraditional)) {
            return false;
         } else if (!Intrinsics.areEqual(this.chineseHongKong, that.chineseHongKong)) {
            return false;
         } else if (!Intrinsics.areEqual(this.arabic, that.arabic)) {
            return false;
         } else if (!Intrinsics.areEqual(this.bengali, that.bengali)) {
            return false;
         } else if (!Intrinsics.areEqual(this.german, that.german)) {
            return false;
         } else if (!Intrinsics.areEqual(this.spanish, that.spanish)) {
            return false;
         } else if (!Intrinsics.areEqual(this.french, that.french)) {
            return false;
         } else if (!Intrinsics.areEqual(this.hindi, that.hindi)) {
            return false;
         } else if (!Intrinsics.areEqual(this.indonesian, that.indonesian)) {
            return false;
         } else if (!Intrinsics.areEqual(this.italian, that.italian)) {
            return false;
         } else if (!Intrinsics.areEqual(this.japanese, that.japanese)) {
            return false;
         } else if (!Intrinsics.areEqual(this.korean, that.korean)) {
            return false;
         } else if (!Intrinsics.areEqual(this.malay, that.malay)) {
            return false;
         } else if (!Intrinsics.areEqual(this.portuguese, that.portuguese)) {
            return false;
         } else if (!Intrinsics.areEqual(this.russian, that.russian)) {
            return false;
         } else if (!Intrinsics.areEqual(this.thai, that.thai)) {
            return false;
         } else if (!Intrinsics.areEqual(this.turkish, that.turkish)) {
            return false;
         } else if (!Intrinsics.areEqual(this.english, that.english)) {
            return false;
         } else if (!Intrinsics.areEqual(this.filipino, that.filipino)) {
            return false;
         } else if (!Intrinsics.areEqual(this.urdu, that.urdu)) {
            return false;
         } else {
            // The last field's comparison is the result itself, so equality holds only if all
            // twenty-four fields matched.
            return Intrinsics.areEqual(this.vietnamese, that.vietnamese);
         }
      }
   }
}
