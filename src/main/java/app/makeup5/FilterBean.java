/*
 * A filter entry: a name, a mutable intensity, four resource ids, a category id and the
 * ModelAttributeData giving the intensity range. Every field takes part in equals, hashCode and
 * toString, so two beans differing only in intensity are unequal. The second constructor fills in
 * category and range defaults when the matching mask bits are set, then delegates to the first.
 */
package app.makeup5;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FilterBean {

    public final String filterName;
    /**
     * The only field writable after construction; since hashCode reads it, changing it through
     * setIntensity while the bean sits in a hash-based collection leaves it filed under its old
     * hash.
     */
    public double intensity;
    public final int icon;
    public final int text;
    public final int textBackground;
    public final int coverBackground;
    /**
     * Has no getter here; -1 is the value the defaults constructor supplies when none is given.
     */
    public final int categoryId;
    public final ModelAttributeData modelAttributeData;

    public final String getFilterName() {
        return this.filterName;
    }
    public final double getIntensity() {
        return this.intensity;
    }
    public final int getIcon() {
        return this.icon;
    }
    public final int getText() {
        return this.text;
    }
    public final int getTextBackground() {
        return this.textBackground;
    }
    public final int getCoverBackground() {
        return this.coverBackground;
    }
    public final ModelAttributeData getModelAttributeData() {
        return this.modelAttributeData;
    }
    public final void setIntensity(double intensity) {
        this.intensity = intensity;
    }
    public FilterBean(String filterName, double intensity, int icon, int text, int textBackground, int coverBackground, int categoryId, ModelAttributeData modelAttributeData) {
        Intrinsics.checkNotNullParameter(filterName, "filterName");
        Intrinsics.checkNotNullParameter(modelAttributeData, "modelAttributeData");
        this.filterName = filterName;
        this.intensity = intensity;
        this.icon = icon;
        this.text = text;
        this.textBackground = textBackground;
        this.coverBackground = coverBackground;
        this.categoryId = categoryId;
        this.modelAttributeData = modelAttributeData;
    }
    // Default-arguments constructor: set bits in mask replace categoryId and modelAttributeData with defaults.
    public FilterBean(String filterName, double intensity, int icon, int text, int textBackground, int coverBackground, int categoryId, ModelAttributeData modelAttributeData, int mask, DefaultConstructorMarker marker) {
        // Only bits 64 and 128 are tested; any other bits leave their arguments as passed. Bit 64
        // gives category -1 and bit 128 gives the range default 0.4, stand 0, min 0, max 1, so
        // mask 192 applies both defaults.
        this(filterName, intensity, icon, text, textBackground, coverBackground, (mask & 64) != 0 ? -1 : categoryId, (mask & 128) != 0 ? new ModelAttributeData(0.4d, 0.0d, 0.0d, 1.0d) : modelAttributeData);
    }

    public String toString() {
        return "FilterBean(filterName=" + this.filterName + ", intensity=" + this.intensity + ", icon=" + this.icon + ", text=" + this.text + ", textBackground=" + this.textBackground + ", coverBackground=" + this.coverBackground + ", categoryId=" + this.categoryId + ", modelAttributeData=" + this.modelAttributeData + ")";
    }

    @Override
    public int hashCode() {
        return (((((((((((((this.filterName.hashCode() * 31) + Double.hashCode(this.intensity)) * 31) + Integer.hashCode(this.icon)) * 31) + Integer.hashCode(this.text)) * 31) + Integer.hashCode(this.textBackground)) * 31) + Integer.hashCode(this.coverBackground)) * 31) + Integer.hashCode(this.categoryId)) * 31) + this.modelAttributeData.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FilterBean)) {
            return false;
        }
        FilterBean filterBean = (FilterBean) other;
        // Double.compare makes NaN intensities equal and 0.0 unequal to -0.0, which matches
        // Double.hashCode, so equal beans hash alike.
        return Intrinsics.areEqual(filterBean.filterName, this.filterName) && Double.compare(filterBean.intensity, this.intensity) == 0 && filterBean.icon == this.icon && filterBean.text == this.text && filterBean.textBackground == this.textBackground && filterBean.coverBackground == this.coverBackground && filterBean.categoryId == this.categoryId && Intrinsics.areEqual(filterBean.modelAttributeData, this.modelAttributeData);
    }
}
