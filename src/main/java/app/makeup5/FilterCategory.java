/*
 * A named filter category holding an id, a name resource id and an IntRange, with value equality
 * over all three fields.
 */
package app.makeup5;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class FilterCategory {

    public final IntRange range;
    public final int id;
    public final int nameResId;

    public final int getNameResId() {
        return this.nameResId;
    }
    public final IntRange getRange() {
        return this.range;
    }
    public FilterCategory(int id, int nameResId, IntRange range) {
        Intrinsics.checkNotNullParameter(range, "range");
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
        // IntRange equality treats any two empty ranges as equal, so categories with ranges 5..1
        // and 9..0 and the same id and name id compare equal; their hash codes also agree since
        // every empty range hashes alike.
        return this.id == category.id && this.nameResId == category.nameResId && Intrinsics.areEqual(this.range, category.range);
    }

    public int hashCode() {
        return (((Integer.hashCode(this.id) * 31) + Integer.hashCode(this.nameResId)) * 31) + this.range.hashCode();
    }

    public String toString() {
        return "FilterCategory(id=" + this.id + ", nameResId=" + this.nameResId + ", range=" + this.range + ")";
    }
}
