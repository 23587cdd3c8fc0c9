/*
 * Pairs a category id with its title as an immutable value whose equality and hashing cover both
 * fields. Two instances with the same id but different titles are therefore different keys, for
 * example in the map that fetchLabelsByCategory emits.
 */
package app.label.dao;

import kotlin.jvm.internal.Intrinsics;

public final class LabelCategory {

    public final int categoryId;

    public final String title;

    public LabelCategory(int categoryId, String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.categoryId = categoryId;
        this.title = title;
    }

    public final int getCategoryId() {
        return this.categoryId;
    }

    public final String getTitle() {
        return this.title;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LabelCategory)) {
            return false;
        }
        LabelCategory labelCategory = (LabelCategory) other;
        if (this.categoryId != labelCategory.categoryId) {
            return false;
        }
        return Intrinsics.areEqual(this.title, labelCategory.title);
    }

    /**
     * Combines id and title with the multiplier 31, matching the fields that equals checks.
     */
    public int hashCode() {
        return (Integer.hashCode(this.categoryId) * 31) + this.title.hashCode();
    }

    public String toString() {
        return "LabelCategory(categoryId=" + this.categoryId + ", title=" + this.title + ")";
    }
}
