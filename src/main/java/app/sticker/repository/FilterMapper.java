/*
 * Converts a LocalizedString DTO into a StringEntity in one constructor call. It copies the id,
 * the character uuid and each language field with no transformation or defaulting.
 */
package app.sticker.repository;

import app.json.model.LocalizedString;
import app.makeup.entity.StringEntity;

import kotlin.jvm.internal.Intrinsics;

public abstract class FilterMapper {

    public static final StringEntity toFilterInfo(LocalizedString dto) {
        Intrinsics.checkNotNullParameter(dto, "<this>");
        // Arguments are positional, so their order must match the StringEntity constructor
        // exactly. Swapping two language getters would still compile if their types match, and
        // would attach translations to the wrong language.
        return new StringEntity(
                dto.getId(),
                dto.getCharacterUuid(),
                dto.getChineseSimplified(),
                dto.getChineseHongKong(),
                dto.getChineseTraditional(),
                dto.getArabic(),
                dto.getBengali(),
                dto.getGerman(),
                dto.getSpanish(),
                dto.getFrench(),
                dto.getHindi(),
                dto.getIndonesian(),
                dto.getItalian(),
                dto.getJapanese(),
                dto.getKorean(),
                dto.getMalay(),
                dto.getPortuguese(),
                dto.getRussian(),
                dto.getThai(),
                dto.getTurkish(),
                dto.getEnglish(),
                dto.getFilipino(),
                dto.getUrdu(),
                dto.getVietnamese()
        );
    }
}
