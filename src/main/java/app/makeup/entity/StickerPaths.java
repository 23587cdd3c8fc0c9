/*
 * Builds file-system path strings for a sticker by joining folder names from AppConfigures with
 * the sticker's category, bundle type, and either its bundle name or its icon path.
 */
package app.makeup.entity;

import kotlin.jvm.internal.Intrinsics;

import app.media.storage.AppConfigures;

public abstract class StickerPaths
{
    public static final String resolveFolderPath(StickerEntity stickerEntity, AppConfigures appConfigures, String baseFolder) {
        Intrinsics.checkNotNullParameter(stickerEntity, "<this>");
        Intrinsics.checkNotNullParameter(appConfigures, "appConfigures");
        Intrinsics.checkNotNullParameter(baseFolder, "baseFolder");

        // A separator goes between every part; for example base "/data", folder "st", category
        // "face", type "2d" and bundle "b1" give "/data/st/face/2d/b1".
        return baseFolder + "/" + appConfigures.getFolderName() + "/" + stickerEntity.getCategoryName() + "/" + stickerEntity.getBundleType() + "/" + stickerEntity.getBundleName();
    }

    public static final String resolvePreviewPath(StickerEntity stickerEntity, AppConfigures appConfigures) {
        Intrinsics.checkNotNullParameter(stickerEntity, "<this>");
        Intrinsics.checkNotNullParameter(appConfigures, "appConfigures");

        StringBuilder sb = new StringBuilder();

        // No separator is added after the base path, unlike resolveFolderPath, and the preview
        // path ends in the icon path instead of the bundle name.
        sb.append(AppConfigures.Companion.getBasePath(appConfigures, false));
        sb.append(appConfigures.getFolderName());
        sb.append("/");
        sb.append(stickerEntity.getCategoryName());
        sb.append("/");
        sb.append(stickerEntity.getBundleType());
        sb.append("/");
        sb.append(stickerEntity.getIconPath());

        return sb.toString();
    }
}
