/*
 * Pairs an int text value with a non-null Kotlin IntRange named itemRang; both are final, and
 * equals and hashCode use both.
 */
package beauty.model;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.IntRange;

public final class FilterCategoryBean {

    public final int text;
    public final IntRange itemRang;

    public FilterCategoryBean(int text, IntRange itemRang) {
        Intrinsics.checkNotNullParameter(itemRang, "itemRang");
        this.text = text;
        this.itemRang = itemRang;
    }

    public final IntRange getItemRang() {
        return this.itemRang;
    }

    public final int getText() {
        return this.text;
    }

    @Override
    public String toString() {
        return "FilterCategoryBean(text=" + this.text + ", itemRang=" + this.itemRang + ")";
    }

    @Override
    public int hashCode() {
        // Relies on IntRange's own hashCode. Two categories hash alike when text matches and the
        // ranges are equal, for example text 1 with 0..3 on both sides.
        return (Integer.hashCode(this.text) * 31) + this.itemRang.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FilterCategoryBean)) {
            return false;
        }
        FilterCategoryBean categoryBean = (FilterCategoryBean) obj;
        // IntRange equality compares first and last, and any two empty ranges are equal regardless
        // of their bounds.
        if (this.text != categoryBean.text || !Intrinsics.areEqual(this.itemRang, categoryBean.itemRang)) {
            return false;
        }
        return true;
    }
}
