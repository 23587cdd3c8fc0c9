/*
 * Data holder for a downloadable sticker bundle, filled either by Gson from the JSON keys given in
 * @SerializedName or by the ten-argument constructor. The bundle, category and icon fields feed
 * the path builders in StickerPaths, while downloadState, userCount and newOrUpdate carry local
 * state. Equality and hashing cover the ten constructor fields but not description.
 */
package app.makeup.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class StickerEntity {

    /**
     * Gson reads and writes this field under the JSON key bundle_name rather than the Java field
     * name.
     */
    @SerializedName(value = "bundle_name")
    private String bundleName;

    @SerializedName(value = "bundle_type")
    private String bundleType;

    @SerializedName(value = "category_name")
    private String categoryName;

    /**
     * Not set by the constructor, so it stays null until Gson or setDescription fills it.
     */
    @SerializedName(value = "description")
    private String description;

    /**
     * Final, so the id cannot change after construction, unlike most other fields.
     */
    @SerializedName(value = "sticker_id")
    private final int stickerId;
    public static final Companion Companion = new Companion(null);
    public int downloadState;

    @SerializedName(value = "icon_path")
    private String iconPath;

    @SerializedName(value = "inner_order")
    private int innerOrder;
    public boolean newOrUpdate;

    @SerializedName(value = "is_pro")
    private boolean pro;
    public int userCount;

    /**
     * The four string parameters are checked for null; description is the only field the
     * constructor leaves out.
     */
    public StickerEntity(int stickerId, String categoryName, String bundleType,
                         String bundleName, String iconPath, boolean pro,
                         int innerOrder, int userCount, int downloadState, boolean newOrUpdate) {
        Intrinsics.checkNotNullParameter(categoryName, "categoryName");
        Intrinsics.checkNotNullParameter(bundleType, "bundleType");
        Intrinsics.checkNotNullParameter(bundleName, "bundleName");
        Intrinsics.checkNotNullParameter(iconPath, "iconPath");
        this.stickerId = stickerId;
        this.categoryName = categoryName;
        this.bundleType = bundleType;
        this.bundleName = bundleName;
        this.iconPath = iconPath;
        this.pro = pro;
        this.innerOrder = innerOrder;
        this.userCount = userCount;
        this.downloadState = downloadState;
        this.newOrUpdate = newOrUpdate;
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

    /**
     * Turns a missing description into an empty string, so callers never see null from this
     * getter.
     */
    public final String getDescription() {
        String str = this.description;
        return str == null ? "" : str;
    }

    public final int getDownloadState() {
        return this.downloadState;
    }

    public final String getIconPath() {
        return this.iconPath;
    }

    public final int getInnerOrder() {
        return this.innerOrder;
    }

    public final int getStickerId() {
        return this.stickerId;
    }

    public final int getUserCount() {
        return this.userCount;
    }

    public final boolean isNewOrUpdate() {
        return this.newOrUpdate;
    }

    public final boolean isPro() {
        return this.pro;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * downloadState takes part in equals and hashCode, so changing it while the entity is held in
     * a hash-based set or map key changes its hash there.
     */
    public final void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    /**
     * Lists the ten constructor fields; description is not printed.
     */
    public String toString() {
        StringBuilder sb2 = new StringBuilder();
        sb2.append("StickerEntity(stickerId=");
        sb2.append(this.stickerId);
        sb2.append(", categoryName=");
        sb2.append(this.categoryName);
        sb2.append(", bundleType=");
        sb2.append(this.bundleType);
        sb2.append(", bundleName=");
        sb2.append(this.bundleName);
        sb2.append(", iconPath=");
        sb2.append(this.iconPath);
        sb2.append(", isPro=");
        sb2.append(this.pro);
        sb2.append(", innerOrder=");
        sb2.append(this.innerOrder);
        sb2.append(", userCount=");
        sb2.append(this.userCount);
        sb2.append(", downloadState=");
        sb2.append(this.downloadState);
        sb2.append(", isNewOrUpdate=");
        sb2.append(this.newOrUpdate);
        sb2.append(')');
        return sb2.toString();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Compares the ten constructor fields in order and returns false at the first mismatch;
     * description is not compared, so two stickers differing only there are equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StickerEntity)) {
            return false;
        }
        StickerEntity stickerEntity = (StickerEntity) obj;
        if (this.stickerId != stickerEntity.stickerId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.categoryName, stickerEntity.categoryName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bundleType, stickerEntity.bundleType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bundleName, stickerEntity.bundleName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.iconPath, stickerEntity.iconPath)) {
            return false;
        }
        if (this.pro != stickerEntity.pro) {
            return false;
        }
        if (this.innerOrder != stickerEntity.innerOrder) {
            return false;
        }
        if (this.userCount != stickerEntity.userCount) {
            return false;
        }
        if (this.downloadState != stickerEntity.downloadState) {
            return false;
        }
        if (this.newOrUpdate != stickerEntity.newOrUpdate) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result2;
        // Folds the same ten fields as equals with multiplier 31, starting from the id; overflow
        // wraps as in normal int arithmetic.
        int result3 = (Integer.hashCode(this.stickerId) * 31) + this.categoryName.hashCode();
        int result4 = (((((result3 * 31 + this.bundleType.hashCode()) * 31 + this.bundleName.hashCode()) * 31 + this.iconPath.hashCode()) * 31 + Boolean.hashCode(this.pro)) * 31 + Integer.hashCode(this.innerOrder)) * 31 + Integer.hashCode(this.userCount);
        // The trailing multiply by 31 prepares the slot for newOrUpdate, whose Boolean hash (1231
        // for true, 1237 for false) is added on return.
        int result5 = ((result4 * 31) + Integer.hashCode(this.downloadState)) * 31;

        result2 = Boolean.hashCode(this.newOrUpdate);
        return result5 + result2;
    }

}
