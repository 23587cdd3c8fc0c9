/*
 * Converts stickers and sticker categories in both directions between stored entities and the bean
 * and category models. Sticker mapping narrows the download state and replaces a null description
 * with an empty string. Category mapping moves a flag between differently named properties.
 */
package app.sticker.repository;

import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory;
import com.fenvaro.camera.makeup.data.entities.StickerCategoryEntity;

import app.makeup.entity.StickerEntity;

import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean;

import kotlin.jvm.internal.Intrinsics;

public abstract class StickerMappers {

    public static final StickerBean toSticker(StickerEntity dto) {
        Intrinsics.checkNotNullParameter(dto, "<this>");
        StickerBean model = new StickerBean(
                dto.getStickerId(),
                dto.getCategoryName(),
                dto.getBundleType(),
                dto.getBundleName(),
                dto.getIconPath(),
                dto.isPro(),
                dto.getInnerOrder()
        );

        // These three values are set after the bean is built rather than passed to its
        // constructor.
        model.setDescription(dto.getDescription());
        model.setUserCount(dto.getUserCount());
        model.setNewOrUpdate(dto.isNewOrUpdate());
        int state = dto.getDownloadState();
        // Known states 1 and 2 are kept, anything else becomes 0.
        model.setDownloadStatus(state == 1 ? 1 : (state == 2 ? 2 : 0));
        return model;
    }

    public static final StickerCategory toCategory(StickerCategoryEntity dto) {
        Intrinsics.checkNotNullParameter(dto, "<this>");
        StickerCategory model = new StickerCategory(
                dto.getName(),
                dto.getTitle(),
                dto.getOrder(),
                dto.getStickerCount()
        );

        // The entity's new-or-updated flag becomes the category's selected state. toEntity passes
        // getSelected back as the entity's fifth argument.
        model.setSelected(dto.isNewOrUpdate());
        return model;
    }

    public static final StickerCategoryEntity toEntity(StickerCategory model) {
        Intrinsics.checkNotNullParameter(model, "<this>");
        return new StickerCategoryEntity(
                model.getName(),
                model.getTitle(),
                model.getOrder(),
                model.getStickerCount(),
                model.getSelected()
        );
    }

    public static final StickerEntity toDto(StickerBean model) {
        Intrinsics.checkNotNullParameter(model, "<this>");
        // Unlike toSticker, this copies the download status as it is, with no narrowing to 0, 1 or
        // 2.
        StickerEntity dto = new StickerEntity(
                model.getStickerId(),
                model.getCategoryName(),
                model.getBundleType(),
                model.getBundleName(),
                model.getIconPath(),
                model.isPro(),
                model.getInnerOrder(),
                model.getUserCount(),
                model.getDownloadStatus(),
                model.isNewOrUpdate()
        );

        String description = model.getDescription();
        // A null description is stored as an empty string, so the entity never receives null for
        // it from this mapper.
        dto.setDescription(description != null ? description : "");
        return dto;
    }
}
