/*
 * Describes one background option: a bundle name, an icon resource, HumanParams, an optional
 * custom image Uri and an int type, all final. No constructor argument is null-checked. Because of
 * that, equals, hashCode and toString treat bundleName, humanParams and customBgUri as possibly
 * null.
 */
package beauty.model;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

/**
 * 背景模型
 */
public final class BgPropBean {

    public final String bundleName;
    public final int iconRes;
    public final HumanParams humanParams;
    public final Uri customBgUri;
    public final int type;

    public BgPropBean(String bundleName, int iconRes, HumanParams humanParams, Uri customBgUri, int type) {
        this.bundleName = bundleName;
        this.iconRes = iconRes;
        this.humanParams = humanParams;
        this.customBgUri = customBgUri;
        this.type = type;
    }

    public final String getBundleName() {
        return this.bundleName;
    }

    public final Uri getCustomBgUri() {
        return this.customBgUri;
    }

    public final HumanParams getHumanParams() {
        return this.humanParams;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BgPropBean)) {
            return false;
        }
        BgPropBean bgPropBean = (BgPropBean) obj;
        // Intrinsics.areEqual accepts nulls, so two beans with null in the same reference fields
        // and matching ints compare equal.
        if (!Intrinsics.areEqual(this.bundleName, bgPropBean.bundleName) || this.iconRes != bgPropBean.iconRes || !Intrinsics.areEqual(this.humanParams, bgPropBean.humanParams) || !Intrinsics.areEqual(this.customBgUri, bgPropBean.customBgUri) || this.type != bgPropBean.type) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String bundleName = this.bundleName;
        // Stays 0 when customBgUri is null, matching how the other null fields are hashed.
        int uriHash = 0;
        // A null field hashes as 0. For example, all-null references with iconRes 0 and type 0
        // give (0*31+0)*31 = 0, then (0+0)*31 = 0, then (0+0)*31+0 = 0.
        int partialHash = (((bundleName == null ? 0 : bundleName.hashCode()) * 31) + Integer.hashCode(this.iconRes)) * 31;
        HumanParams humanParams = this.humanParams;
        int partialHashWithParams = (partialHash + (humanParams == null ? 0 : humanParams.hashCode())) * 31;
        Uri uri = this.customBgUri;
        if (uri != null) {
            uriHash = uri.hashCode();
        }
        return ((partialHashWithParams + uriHash) * 31) + Integer.hashCode(this.type);
    }

    @Override
    public String toString() {
        String bundleName = this.bundleName;
        int iconRes = this.iconRes;
        HumanParams humanParams = this.humanParams;
        Uri uri = this.customBgUri;
        int type = this.type;
        return "BgPropBean(bundleName=" + bundleName + ", iconRes=" + iconRes + ", humanParams=" + humanParams + ", customBgUri=" + uri + ", type=" + type + ")";
    }
}
