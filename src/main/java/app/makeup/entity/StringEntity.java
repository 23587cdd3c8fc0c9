/*
 * Immutable record holding one text item in many languages: an id, a character UUID and one
 * non-null string per language code. LocalizedStrings reads it through the getters to pick a
 * translation, using English as the fallback. Equality, hashing and toString all work over the
 * full set of 24 fields.
 */
package app.makeup.entity;

import kotlin.jvm.internal.Intrinsics;

public final class StringEntity {
    /**
     * A primitive, so unlike the string fields it needs no null check.
     */
    public final int id;
    /**
     * Exposed through getCharacterUuid and included in equality.
     */
    public final String characterUuid;
    public final String zhCN;
    /**
     * Holds the text for both the "zh-TW" and "zh_TW" codes.
     */
    public final String zhTW;
    public final String zhHK;
    public final String arabic;   // ar
    public final String bengali;  // bn
    public final String german;   // de
    public final String spanish;  // es
    public final String french;   // fr
    public final String hindi;    // hi
    /**
     * The trailing comments give the language key each field stands for; Indonesian uses "_in"
     * here, while LocalizedStrings matches it under "in".
     */
    public final String indonesian; // _in
    public final String italian;  // it
    public final String japanese; // ja
    public final String korean;   // ko
    public final String malay;    // ms
    public final String portuguese; // pt
    public final String russian;  // ru
    public final String thai;     // th
    public final String turkish;  // tr
    /**
     * The text LocalizedStrings returns for any language code it does not match.
     */
    public final String english;  // en
    public final String filipino; // fil
    public final String urdu;     // ur
    /**
     * Last declared field; equals, hashCode and toString all end with it.
     */
    public final String vietnamese; // vi

    /**
     * Parameter order follows field order, which equals, hashCode and toString also use; swapping
     * two adjacent strings at a call site would still compile but attach text to the wrong
     * language.
     */
    public StringEntity(int id, String characterUuid, String zhCN, String zhTW, String zhHK, String arabic,
                        String bengali, String german, String spanish, String french, String hindi,
                        String indonesian, String italian, String japanese, String korean, String malay,
                        String portuguese, String russian, String thai, String turkish, String english,
                        String filipino, String urdu, String vietnamese) {
        // Each null check passes the language key rather than the parameter name, so a failure
        // message names a key such as "_in" or "zh_CN".
        Intrinsics.checkNotNullParameter(characterUuid, "character_uuid");
        Intrinsics.checkNotNullParameter(zhCN, "zh_CN");
        Intrinsics.checkNotNullParameter(zhTW, "zh_TW");
        Intrinsics.checkNotNullParameter(zhHK, "zh_HK");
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
        this.id = id;
        this.characterUuid = characterUuid;
        this.zhCN = zhCN;
        this.zhTW = zhTW;
        this.zhHK = zhHK;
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

    /**
     * Like the other per-language getters, returns the stored string unchanged; the constructor
     * guarantees it is non-null.
     */
    public final String getArabic() {
        return this.arabic;
    }

    public final String getBengali() {
        return this.bengali;
    }

    public final String getCharacterUuid() {
        return this.characterUuid;
    }

    public final String getGerman() {
        return this.german;
    }

    /**
     * Called by LocalizedStrings for unmatched codes, so this value backs every unsupported
     * language.
     */
    public final String getEnglish() {
        return this.english;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StringEntity)) {
            return false;
        }
        StringEntity stringEntity = (StringEntity) obj;
        // Starts with the cheap int comparison, then compares all 23 strings in declaration order,
        // stopping at the first mismatch.
        if (this.id != stringEntity.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.characterUuid, stringEntity.characterUuid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.zhCN, stringEntity.zhCN)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.zhTW, stringEntity.zhTW)) {
            return false;
        }
        // Hong Kong text counts toward equality like every other language.
        if (!Intrinsics.areEqual(this.zhHK, stringEntity.zhHK)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.arabic, stringEntity.arabic)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bengali, stringEntity.bengali)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.german, stringEntity.german)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.spanish, stringEntity.spanish)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.french, stringEntity.french)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.hindi, stringEntity.hindi)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.indonesian, stringEntity.indonesian)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.italian, stringEntity.italian)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.japanese, stringEntity.japanese)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.korean, stringEntity.korean)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.malay, stringEntity.malay)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.portuguese, stringEntity.portuguese)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.russian, stringEntity.russian)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.thai, stringEntity.thai)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.turkish, stringEntity.turkish)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.english, stringEntity.english)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.filipino, stringEntity.filipino)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.urdu, stringEntity.urdu)) {
            return false;
        }
        // Last of the 23 string comparisons; reaching the return means every field matched.
        if (!Intrinsics.areEqual(this.vietnamese, stringEntity.vietnamese)) {
            return false;
        }
        return true;
    }

    /**
     * Returned for the three-letter code "fil", the only code of that length that LocalizedStrings
     * matches.
     */
    public final String getFilipino() {
        return this.filipino;
    }

    public final String getSpanish() {
        return this.spanish;
    }

    /**
     * French is returned only for the exact lowercase code "fr".
     */
    public final String getFrench() {
        return this.french;
    }

    @Override
    public int hashCode() {
        // Seeds with the id's hash and folds in each string with multiplier 31, in the same order
        // as equals; for example id 2 then characterUuid "a" (hash 97) gives 2*31+97 = 159 before
        // the next step. Overflow wraps.
        int result = Integer.hashCode(this.id);
        result = result * 31 + this.characterUuid.hashCode();
        result = result * 31 + this.zhCN.hashCode();
        result = result * 31 + this.zhTW.hashCode();
        result = result * 31 + this.zhHK.hashCode();
        result = result * 31 + this.arabic.hashCode();
        result = result * 31 + this.bengali.hashCode();
        result = result * 31 + this.german.hashCode();
        result = result * 31 + this.spanish.hashCode();
        result = result * 31 + this.french.hashCode();
        result = result * 31 + this.hindi.hashCode();
        result = result * 31 + this.indonesian.hashCode();
        result = result * 31 + this.italian.hashCode();
        result = result * 31 + this.japanese.hashCode();
        result = result * 31 + this.korean.hashCode();
        result = result * 31 + this.malay.hashCode();
        result = result * 31 + this.portuguese.hashCode();
        result = result * 31 + this.russian.hashCode();
        result = result * 31 + this.thai.hashCode();
        result = result * 31 + this.turkish.hashCode();
        result = result * 31 + this.english.hashCode();
        result = result * 31 + this.filipino.hashCode();
        result = result * 31 + this.urdu.hashCode();
        result = result * 31 + this.vietnamese.hashCode();
        // Entities whose fields are all equal always yield the same value, which keeps the equals
        // contract.
        return result;
    }

    public final String getHindi() {
        return this.hindi;
    }

    public final String getItalian() {
        return this.italian;
    }

    /**
     * Returned for "ja"; unlike Chinese, Japanese has only one code form in LocalizedStrings.
     */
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

    /**
     * Reached only through the exact code "vi"; "vi-VN" would fall back to English.
     */
    public final String getVietnamese() {
        return this.vietnamese;
    }

    /**
     * Returned by LocalizedStrings for both "zh-CN" and "zh_CN".
     */
    public final String getZhCN() {
        return this.zhCN;
    }

    /**
     * Labels the output JsonStringEntity and prints each field under its language key, so logged
     * output shows keys like "_in" and "zh_HK" rather than Java field names.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("JsonStringEntity(id=");
        sb.append(this.id);
        sb.append(", character_uuid=");
        sb.append(this.characterUuid);
        sb.append(", zh_CN=");
        sb.append(this.zhCN);
        sb.append(", zh_TW=");
        sb.append(this.zhTW);
        sb.append(", zh_HK=");
        sb.append(this.zhHK);
        sb.append(", ar=");
        sb.append(this.arabic);
        sb.append(", bn=");
        sb.append(this.bengali);
        sb.append(", de=");
        sb.append(this.german);
        sb.append(", es=");
        sb.append(this.spanish);
        sb.append(", fr=");
        sb.append(this.french);
        sb.append(", hi=");
        sb.append(this.hindi);
        sb.append(", _in=");
        sb.append(this.indonesian);
        sb.append(", it=");
        sb.append(this.italian);
        sb.append(", ja=");
        sb.append(this.japanese);
        sb.append(", ko=");
        sb.append(this.korean);
        sb.append(", ms=");
        sb.append(this.malay);
        sb.append(", pt=");
        sb.append(this.portuguese);
        sb.append(", ru=");
        sb.append(this.russian);
        sb.append(", th=");
        sb.append(this.thai);
        sb.append(", tr=");
        sb.append(this.turkish);
        sb.append(", en=");
        sb.append(this.english);
        sb.append(", fil=");
        sb.append(this.filipino);
        sb.append(", ur=");
        sb.append(this.urdu);
        sb.append(", vi=");
        sb.append(this.vietnamese);
        sb.append(')');
        return sb.toString();
    }

    /**
     * Returned by LocalizedStrings for both "zh-TW" and "zh_TW".
     */
    public final String getZhTW() {
        return this.zhTW;
    }

    /**
     * Returned by LocalizedStrings for the code "in".
     */
    public final String getIndonesian() {
        return this.indonesian;
    }
}
