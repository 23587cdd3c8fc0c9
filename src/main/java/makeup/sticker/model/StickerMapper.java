/*
 * Converts between the in-memory DbSticker and the stored StickerEntity in both directions. The
 * entity direction drops localPath and iconPath, while the reverse direction rebuilds them from
 * the entity, the app configuration and the app's files directory.
 */
package makeup.sticker.model;

import android.content.Context;

import app.makeup.entity.StickerEntity;
import app.makeup.entity.StickerPaths;
import kotlin.jvm.internal.Intrinsics;
import app.media.storage.AppConfigures;

public abstract class StickerMapper {
    public static final StickerEntity toDbSticker(DbSticker dbSticker) {
        Intrinsics.checkNotNullParameter(dbSticker, "<this>");
        StickerEntity stickerEntity = new StickerEntity(dbSticker.getStickerId(), dbSticker.getCategoryName(), dbSticker.getBundleType(), dbSticker.getBundleName(), dbSticker.getIconFileName(), dbSticker.isPro(), dbSticker.getInnerOrder(), dbSticker.getUserCount(), dbSticker.getDownloadState(), dbSticker.isNewOrUpdate());
        // description is not a StickerEntity constructor argument here, so it is set afterwards.
        stickerEntity.setDescription(dbSticker.getDescription());
        return stickerEntity;
    }

    public static final DbSticker fromDbSticker(StickerEntity stickerEntity, AppConfigures appConfigures, Context context) {
        Intrinsics.checkNotNullParameter(stickerEntity, "<this>");
        Intrinsics.checkNotNullParameter(appConfigures, "appConfigures");
        Intrinsics.checkNotNullParameter(context, "context");
        int stickerId = stickerEntity.getStickerId();
        String categoryName = stickerEntity.getCategoryName();
        String bundleType = stickerEntity.getBundleType();
        String bundleName = stickerEntity.getBundleName();
        String path = context.getFilesDir().getPath();
        Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
        // The resolved folder becomes localPath, the entity's icon path fills iconFileName and the
        // resolved preview path fills iconPath in the constructor call below.
        String folderPath = StickerPaths.resolveFolderPath(stickerEntity, appConfigures, path);
        String iconPath = stickerEntity.getIconPath();
        String previewPath = StickerPaths.resolvePreviewPath(stickerEntity, appConfigures);
        String description = stickerEntity.getDescription();
        // A null entity description is mapped to an empty string because the DbSticker constructor
        // rejects null.
        return new DbSticker(stickerId, categoryName, bundleType, bundleName, folderPath, iconPath, previewPath, description == null ? "" : description, stickerEntity.isPro(), stickerEntity.getInnerOrder(), stickerEntity.getUserCount(), stickerEntity.getDownloadState(), stickerEntity.isNewOrUpdate());
    }
}
