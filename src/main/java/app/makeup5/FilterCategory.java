package app.makeup5;

import oi.t_2;
import ui.j_2;

/**
 * Value class in which the id, the name resource and range together decide equality, hash and the
 * printed form.
 */
public final class FilterCategory {

    public final j_2 range;
    public final int id;
    public final int nameResId;

    public final int getNameResId() {
        return this.nameResId;
    }
    public final j_2 getRange() {
        return this.range;
    }
    public FilterCategory(int id, int nameResId, j_2 range) {
        t_2.h(range, "range");
        this.id = id;
        this.nameResId = nameResId;
        this.range = range;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FilterCategory)) {
            return false;
        }
        FilterCategory category = (FilterCategory) other;
        return this.id == category.id && this.nameResId == category.nameResId && t_2.c(this.range, category.range);
    }

    public int hashCode() {
        return (((Integer.hashCode(this.id) * 31) + Integer.hashCode(this.nameResId)) * 31) + this.range.hashCode();
    }

    public String toString() {
        return "FilterCategory(id=" + this.id + ", nameResId=" + this.nameResId + ", range=" + this.range + ")";
    }
}
