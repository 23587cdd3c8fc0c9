/*
 * Holds one sticker's catalogue and download data as an immutable value, in the shape of a Kotlin
 * data class. The main constructor rejects null for six of the strings but lets localPath be null.
 * copy builds a new instance from a full argument list, while copy$default and the masked
 * constructor substitute values for arguments whose mask bit is set. equals and hashCode cover all
 * thirteen fields, so two instances with the same data are interchangeable as map keys.
 * Companion.createDefault yields a placeholder whose ids are -1.
 */
package makeup.sticker.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DbSticker implements Sticker {
    public static final Companion Companion = new Companion(null);
    public final int stickerId;
    public final String categoryName;
    public final String bundleType;
    public final String bundleName;
    /**
     * The only nullable field; equals, hashCode and toString all handle null here.
     */
    public final String localPath;
    public final String iconFileName;
    public final String iconPath;
    public final String description;
    public final boolean isPro;
    public final int innerOrder;
    public final int userCount;
    public final int downloadState;
    public final boolean isNewOrUpdate;

    /**
     * Each checkNotNullParameter throws on a null argument before any field is assigned, so no
     * partly built sticker is returned.
     */
    public DbSticker(int stickerId, String categoryName, String bundleType, String bundleName, String localPath, String iconFileName, String iconPath, String description, boolean isPro, int innerOrder, int userCount, int downloadState, boolean isNewOrUpdate) {
        Intrinsics.checkNotNullParameter(categoryName, "categoryName");
        Intrinsics.checkNotNullParameter(bundleType, "bundleType");
        Intrinsics.checkNotNullParameter(bundleName, "bundleName");
        Intrinsics.checkNotNullParameter(iconFileName, "iconFileName");
        Intrinsics.checkNotNullParameter(iconPath, "iconPath");
        Intrinsics.checkNotNullParameter(description, "description");
        this.stickerId = stickerId;
        this.categoryName = categoryName;
        this.bundleType = bundleType;
        this.bundleName = bundleName;
        this.localPath = localPath;
        this.iconFileName = iconFileName;
        this.iconPath = iconPath;
        this.description = description;
        this.isPro = isPro;
        this.innerOrder = innerOrder;
        this.userCount = userCount;
        this.downloadState = downloadState;
        this.isNewOrUpdate = isNewOrUpdate;
    }

    /**
     * Default-argument bridge: only bits 16, 1024, 2048 and 4096 are read, replacing localPath
     * with null, userCount and downloadState with 0 and isNewOrUpdate with false; other bits and
     * the marker are ignored.
     */
    public DbSticker(int stickerId, String categoryName, String bundleType, String bundleName, String localPath, String iconFileName, String iconPath, String description, boolean isPro, int innerOrder, int userCount, int downloadState, boolean isNewOrUpdate, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(stickerId, categoryName, bundleType, bundleName, (mask & 16) == 0 ? localPath : null, iconFileName, iconPath, description, isPro, innerOrder, (mask & 1024) != 0 ? 0 : userCount, (mask & 2048) != 0 ? 0 : downloadState, (mask & 4096) != 0 ? false : isNewOrUpdate);
    }

    /**
     * Bit 1 << i stands for the i-th argument, counting stickerId as 0; a set bit keeps the source
     * sticker's value. For mask 514 (2 + 512) the copy keeps categoryName and innerOrder from
     * dbSticker and takes every other value from the arguments.
     */
    public static DbSticker copy$default(DbSticker dbSticker, int stickerId, String categoryName, String bundleType, String bundleName, String localPath, String iconFileName, String iconPath, String description, boolean isPro, int innerOrder, int userCount, int downloadState, boolean isNewOrUpdate, int mask, Object unused) {
        return dbSticker.copy((mask & 1) != 0 ? dbSticker.stickerId : stickerId, (mask & 2) != 0 ? dbSticker.categoryName : categoryName, (mask & 4) != 0 ? dbSticker.bundleType : bundleType, (mask & 8) != 0 ? dbSticker.bundleName : bundleName, (mask & 16) != 0 ? dbSticker.localPath : localPath, (mask & 32) != 0 ? dbSticker.iconFileName : iconFileName, (mask & 64) != 0 ? dbSticker.iconPath : iconPath, (mask & 128) != 0 ? dbSticker.description : description, (mask & 256) != 0 ? dbSticker.isPro : isPro, (mask & 512) != 0 ? dbSticker.innerOrder : innerOrder, (mask & 1024) != 0 ? dbSticker.userCount : userCount, (mask & 2048) != 0 ? dbSticker.downloadState : downloadState, (mask & 4096) != 0 ? dbSticker.isNewOrUpdate : isNewOrUpdate);
    }

    public final int getStickerId() {
        return this.stickerId;
    }

    public final DbSticker copy(int stickerId, String categoryName, String bundleType, String bundleName, String localPath, String iconFileName, String iconPath, String description, boolean isPro, int innerOrder, int userCount, int downloadState, boolean isNewOrUpdate) {
        // copy checks the same six strings before delegating to the constructor, which checks them
        // again.
        Intrinsics.checkNotNullParameter(categoryName, "categoryName");
        Intrinsics.checkNotNullParameter(bundleType, "bundleType");
        Intrinsics.checkNotNullParameter(bundleName, "bundleName");
        Intrinsics.checkNotNullParameter(iconFileName, "iconFileName");
        Intrinsics.checkNotNullParameter(iconPath, "iconPath");
        Intrinsics.checkNotNullParameter(description, "description");
        return new DbSticker(stickerId, categoryName, bundleType, bundleName, localPath, iconFileName, iconPath, description, isPro, innerOrder, userCount, downloadState, isNewOrUpdate);
    }

    public final String getBundleName() {
        return this.bundleName;
    }

    public final String getBundleType() {
        return this.bundleType;
    }

    public final String getCategoryName() {
        return this.categoryName;
    }

    public final String getDescription() {
        return this.description;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DbSticker)) {
            return false;
        }
        DbSticker dbSticker = (DbSticker) other;
        // Any single differing field makes the stickers unequal; Intrinsics.areEqual treats two
        // null localPaths as equal.
        if (this.stickerId != dbSticker.stickerId || !Intrinsics.areEqual(this.categoryName, dbSticker.categoryName) || !Intrinsics.areEqual(this.bundleType, dbSticker.bundleType) || !Intrinsics.areEqual(this.bundleName, dbSticker.bundleName) || !Intrinsics.areEqual(this.localPath, dbSticker.localPath) || !Intrinsics.areEqual(this.iconFileName, dbSticker.iconFileName) || !Intrinsics.areEqual(this.iconPath, dbSticker.iconPath) || !Intrinsics.areEqual(this.description, dbSticker.description) || this.isPro != dbSticker.isPro || this.innerOrder != dbSticker.innerOrder || this.userCount != dbSticker.userCount || this.downloadState != dbSticker.downloadState || this.isNewOrUpdate != dbSticker.isNewOrUpdate) {
            return false;
        }
        return true;
    }

    public final int getDownloadState() {
        return this.downloadState;
    }

    public final String getIconFileName() {
        return this.iconFileName;
    }

    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, letting int arithmetic
        // overflow; a null localPath contributes 0, matching equals.
        return (((((((((((((((((((((((Integer.hashCode(this.stickerId) * 31) + this.categoryName.hashCode()) * 31) + this.bundleType.hashCode()) * 31) + this.bundleName.hashCode()) * 31) + (this.localPath == null ? 0 : this.localPath.hashCode())) * 31) + this.iconFileName.hashCode()) * 31) + this.iconPath.hashCode()) * 31) + this.description.hashCode()) * 31) + Boolean.hashCode(this.isPro)) * 31) + Integer.hashCode(this.innerOrder)) * 31) + Integer.hashCode(this.userCount)) * 31) + Integer.hashCode(this.downloadState)) * 31) + Boolean.hashCode(this.isNewOrUpdate);
    }

    public final String getIconPath() {
        return this.iconPath;
    }

    public final int getInnerOrder() {
        return this.innerOrder;
    }

    public final String getLocalPath() {
        return this.localPath;
    }

    public final int getUserCount() {
        return this.userCount;
    }

    public final boolean isNewOrUpdate() {
        return this.isNewOrUpdate;
    }

    public final boolean isPro() {
        return this.isPro;
    }

    public String toString() {
        // Lists every field in declaration order; a null localPath prints as null through string
        // concatenation.
        return "GenericSticker(stickerId=" + this.stickerId + ", categoryName=" + this.categoryName + ", bundleType=" + this.bundleType + ", bundleName=" + this.bundleName + ", localPath=" + this.localPath + ", iconFileName=" + this.iconFileName + ", iconPath=" + this.iconPath + ", description=" + this.description + ", isPro=" + this.isPro + ", innerOrder=" + this.innerOrder + ", userCount=" + this.userCount + ", downloadState=" + this.downloadState + ", isNewOrUpdate=" + this.isNewOrUpdate + ")";
    }

    /**
     * Holds the factory for placeholder stickers; its marker constructor just delegates to the
     * no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final DbSticker createDefault() {
            // Mask 7168 is 1024 + 2048 + 4096, so userCount, downloadState and isNewOrUpdate
            // become 0, 0 and false, the same values passed; bit 16 is clear, so the null
            // localPath passes through unchanged. stickerId and innerOrder end as -1 and all
            // required strings are empty.
            return new DbSticker(-1, "", "", "", null, "", "", "", false, -1, 0, 0, false, 7168, null);
        }
    }
}
