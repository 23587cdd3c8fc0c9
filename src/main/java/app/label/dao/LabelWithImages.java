/*
 * Pairs one Label with the ImageItem list attached to it, comparing and hashing by both parts.
 * fetchLabelByTitle emits lists of these, and LabelCategoryWithImages nests them.
 */
package app.label.dao;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LabelWithImages {

    public final Label label;

    public final List<fenvaro.gallery.data.structure.bean.ImageItem> images;

    /**
     * A null label or list throws. The list reference is kept as given, and because Label has
     * mutable fields, changing the label afterwards also changes this object's hashCode.
     */
    public LabelWithImages(Label label, List images) {
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(images, "images");
        this.label = label;
        this.images = images;
    }

    public final List<fenvaro.gallery.data.structure.bean.ImageItem> getImages() {
        return this.images;
    }

    public final Label getLabel() {
        return this.label;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LabelWithImages)) {
            return false;
        }
        LabelWithImages labelWithImages = (LabelWithImages) other;
        if (!Intrinsics.areEqual(this.label, labelWithImages.label)) {
            return false;
        }
        return Intrinsics.areEqual(this.images, labelWithImages.images);
    }

    public int hashCode() {
        return (this.label.hashCode() * 31) + this.images.hashCode();
    }

    public String toString() {
        Label label = this.label;
        List list = this.images;
        return "LabelWithImages(label=" + label + ", images=" + list + ")";
    }
}
