/*
 * Groups one LabelCategory with the LabelWithImages entries under it, the element type that
 * fetchLabelBySearch emits. Equality and hashing delegate to the category and to the list's own
 * equals and hashCode, so under the List contract the same labels in a different order are not
 * equal.
 */
package app.label.dao;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LabelCategoryWithImages {

    public final LabelCategory labelCategory;

    public final List<LabelWithImages> labels;

    /**
     * The list reference is stored as given, so later changes by the caller show through getLabels
     * and shift hashCode.
     */
    public LabelCategoryWithImages(LabelCategory labelCategory, List labels) {
        Intrinsics.checkNotNullParameter(labelCategory, "labelCategory");
        Intrinsics.checkNotNullParameter(labels, "labels");
        this.labelCategory = labelCategory;
        this.labels = labels;
    }

    public final LabelCategory getLabelCategory() {
        return this.labelCategory;
    }

    public final List<LabelWithImages> getLabels() {
        return this.labels;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LabelCategoryWithImages)) {
            return false;
        }
        LabelCategoryWithImages labelCategoryWithImages = (LabelCategoryWithImages) other;
        if (!Intrinsics.areEqual(this.labelCategory, labelCategoryWithImages.labelCategory)) {
            return false;
        }
        return Intrinsics.areEqual(this.labels, labelCategoryWithImages.labels);
    }

    public int hashCode() {
        return (this.labelCategory.hashCode() * 31) + this.labels.hashCode();
    }

    public String toString() {
        LabelCategory labelCategory = this.labelCategory;
        List list = this.labels;
        return "LabelCategoryWithImages(labelCategory=" + labelCategory + ", labels=" + list + ")";
    }
}
