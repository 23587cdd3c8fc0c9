/*
 * An immutable set of four doubles describing an adjustable value: a default, a stand value, and a
 * minimum and maximum. getMinValue and getMaxValue read the same fields as getMinRange and
 * getMaxRange, and getOriginalValue reads the stand value. The class compares and hashes by value
 * over all four fields.
 */
package app.makeup5;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ModelAttributeData {
    public final double getMaxRange() {
        return this.maxRange;
    }
    public final double getMinRange() {
        return this.minRange;
    }
    public final double getDefaultValue() {
        return defaultValue;
    }

    public final double getMinValue() {
        return minRange;
    }

    public final double getMaxValue() {
        return maxRange;
    }

    /** The value the panel started from (its recover target). */
    public final double getOriginalValue() {
        return standValue;
    }

    public final double getStandValue() {
        return this.standValue;
    }

    public final double defaultValue;
    public final double standValue;
    public final double minRange;
    public final double maxRange;

    public ModelAttributeData(double defaultValue, double standValue, double minRange, double maxRange) {
        this.defaultValue = defaultValue;
        this.standValue = standValue;
        this.minRange = minRange;
        this.maxRange = maxRange;
    }

    // Default-arguments constructor: each set bit in mask replaces the matching value with its default.
    public ModelAttributeData(double defaultValue, double standValue, double minRange, double maxRange, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2 and 4 default the first three values to 0 and bit 8 defaults maxRange to 1;
        // mask 15, as the look items pass, therefore yields (0, 0, 0, 1) whatever values are
        // given.
        this((mask & 1) != 0 ? 0.0d : defaultValue, (mask & 2) != 0 ? 0.0d : standValue, (mask & 4) != 0 ? 0.0d : minRange, (mask & 8) != 0 ? 1.0d : maxRange);
    }

    public String toString() {
        return "ModelAttributeData(default=" + this.defaultValue + ", stand=" + this.standValue + ", minRange=" + this.minRange + ", maxRange=" + this.maxRange + ")";
    }

    public int hashCode() {
        return (((((Double.hashCode(this.defaultValue) * 31) + Double.hashCode(this.standValue)) * 31) + Double.hashCode(this.minRange)) * 31) + Double.hashCode(this.maxRange);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ModelAttributeData)) {
            return false;
        }
        ModelAttributeData data = (ModelAttributeData) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching
        // Double.hashCode in hashCode so equal objects hash alike.
        return Double.compare(data.defaultValue, this.defaultValue) == 0 && Double.compare(data.standValue, this.standValue) == 0 && Double.compare(data.minRange, this.minRange) == 0 && Double.compare(data.maxRange, this.maxRange) == 0;
    }
}
