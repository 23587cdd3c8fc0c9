/*
 * Holds one label's id, title, category, type, text index and priority, with value equality over
 * all six fields. categoryId, labelTextIndex and priority stay mutable, so changing them changes
 * hashCode and can strand an instance already stored in a hash-based set or map key.
 */
package app.label.dao;

import kotlin.jvm.internal.Intrinsics;

public final class Label {

    public final int labelId;

    public final String title;

    public int categoryId;

    public final LabelType labelType;

    public int labelTextIndex;

    public int priority;

    /**
     * A null title or labelType makes Kotlin's checkNotNullParameter throw before any field is
     * assigned; the integer arguments accept any value, negatives included.
     */
    public Label(int labelId, String title, int categoryId, LabelType labelType, int labelTextIndex, int priority) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(labelType, "labelType");
        this.labelId = labelId;
        this.title = title;
        this.categoryId = categoryId;
        this.labelType = labelType;
        this.labelTextIndex = labelTextIndex;
        this.priority = priority;
    }

    public final int getCategoryId() {
        return this.categoryId;
    }

    public final int getLabelId() {
        return this.labelId;
    }

    public final int getLabelTextIndex() {
        return this.labelTextIndex;
    }

    public final LabelType getLabelType() {
        return this.labelType;
    }

    public final int getPriority() {
        return this.priority;
    }

    /**
     * Compares the fields in declaration order and returns false at the first mismatch; title and
     * labelType go through null-safe areEqual, which for labelType defers to each subclass's
     * equals.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Label)) {
            return false;
        }
        Label label = (Label) other;
        if (this.labelId != label.labelId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, label.title)) {
            return false;
        }
        if (this.categoryId != label.categoryId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.labelType, label.labelType)) {
            return false;
        }
        if (this.labelTextIndex != label.labelTextIndex) {
            return false;
        }
        return this.priority == label.priority;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Folds the same six fields as equals with the multiplier 31, so equal labels hash alike; int
     * overflow just wraps.
     */
    public int hashCode() {
        return (((((((((Integer.hashCode(this.labelId) * 31) + this.title.hashCode()) * 31) + Integer.hashCode(this.categoryId)) * 31) + this.labelType.hashCode()) * 31) + Integer.hashCode(this.labelTextIndex)) * 31) + Integer.hashCode(this.priority);
    }

    public String toString() {
        int labelId = this.labelId;
        String title = this.title;
        int categoryId = this.categoryId;
        LabelType labelType = this.labelType;
        int labelTextIndex = this.labelTextIndex;
        int priority = this.priority;
        return "Label(labelId=" + labelId + ", title=" + title + ", categoryId=" + categoryId + ", labelType=" + labelType + ", labelTextIndex=" + labelTextIndex + ", priority=" + priority + ")";
    }
}
