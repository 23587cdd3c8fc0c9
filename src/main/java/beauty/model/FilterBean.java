/*
 * Holds one filter entry: a non-null name, a mutable intensity, four int values for icon, text,
 * text background and coverage background, a category position and a non-null ModelAttributeData.
 * equals and hashCode cover all eight fields, including intensity, so setIntensity changes both
 * results. The mask constructor supplies defaults for coverageBg, categoryPosition and
 * modelAttributeData, then delegates to the main constructor.
 */
package beauty.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.checksum.ColorIds;

import app.makeup5.ModelAttributeData;

public final class FilterBean {

    public final String filterName;
    /**
     * The only mutable field; it can change while the bean sits in a hash-based collection.
     */
    public double intensity;
    public final int icon;
    public final int text;
    public final int textBgDrawable;
    public final int coverageBg;
    /**
     * Stored and used by equals, hashCode and toString, but no getter exposes it.
     */
    public final int categoryPosition;

    public final ModelAttributeData modelAttributeData;

    public FilterBean(String filterName, double intensity, int icon, int text, int textBgDrawable, int coverageBg, int categoryPosition, ModelAttributeData modelAttributeData) {
        Intrinsics.checkNotNullParameter(filterName, "filterName");
        Intrinsics.checkNotNullParameter(modelAttributeData, "modelAttributeData");
        this.filterName = filterName;
        this.intensity = intensity;
        this.icon = icon;
        this.text = text;
        this.textBgDrawable = textBgDrawable;
        this.coverageBg = coverageBg;
        this.categoryPosition = categoryPosition;
        this.modelAttributeData = modelAttributeData;
    }

    public FilterBean(String filterName, double intensity, int icon, int text, int textBgDrawable, int coverageBg, int categoryPosition, ModelAttributeData modelAttributeData, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 32 of defaultsMask selects ColorIds.defaultCoverageBg, bit 64 selects
        // categoryPosition 0 and bit 128 selects a new ModelAttributeData(0.4, 0.0, 0.0, 1.0). For
        // example, mask 96 replaces coverageBg and categoryPosition but keeps the given
        // modelAttributeData. filterName, intensity, icon, text and textBgDrawable are always
        // taken as passed, and marker is never read.
        this(filterName, intensity, icon, text, textBgDrawable, (defaultsMask & 32) != 0 ? ColorIds.defaultCoverageBg : coverageBg, (defaultsMask & 64) != 0 ? 0 : categoryPosition, (defaultsMask & 128) != 0 ? new ModelAttributeData(0.4d, 0.0d, 0.0d, 1.0d) : modelAttributeData);
    }

    public final int getCoverageBg() {
        return this.coverageBg;
    }

    public final String getFilterName() {
        return this.filterName;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final double getIntensity() {
        return this.intensity;
    }

    public final ModelAttributeData getModelAttributeData() {
        return this.modelAttributeData;
    }

    public final int getText() {
        return this.text;
    }

    public final int getTextBgDrawable() {
        return this.textBgDrawable;
    }

    public final void setIntensity(double intensity) {
        this.intensity = intensity;
    }

    @Override
    public String toString() {
        String filterName = this.filterName;
        double intensity = this.intensity;
        int icon = this.icon;
        int text = this.text;
        int textBgDrawable = this.textBgDrawable;
        int coverageBg = this.coverageBg;
        int categoryPosition = this.categoryPosition;
        ModelAttributeData modelAttributeData = this.modelAttributeData;
        return "FilterBean(filterName=" + filterName + ", intensity=" + intensity + ", icon=" + icon + ", text=" + text + ", textBgDrawable=" + textBgDrawable + ", coverageBg=" + coverageBg + ", categoryPosition=" + categoryPosition + ", modelAttributeData=" + modelAttributeData + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FilterBean)) {
            return false;
        }
        FilterBean filterBean = (FilterBean) obj;
        // intensity is compared with Double.compare, so NaN equals NaN while 0.0 and -0.0 are
        // unequal.
        if (!Intrinsics.areEqual(this.filterName, filterBean.filterName) || Double.compare(this.intensity, filterBean.intensity) != 0 || this.icon != filterBean.icon || this.text != filterBean.text || this.textBgDrawable != filterBean.textBgDrawable || this.coverageBg != filterBean.coverageBg || this.categoryPosition != filterBean.categoryPosition || !Intrinsics.areEqual(this.modelAttributeData, filterBean.modelAttributeData)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the eight fields in declaration order with multiplier 31. filterName and
        // modelAttributeData need no null guard because the main constructor rejects null for
        // both.
        return (((((((((((((this.filterName.hashCode() * 31) + Double.hashCode(this.intensity)) * 31) + Integer.hashCode(this.icon)) * 31) + Integer.hashCode(this.text)) * 31) + Integer.hashCode(this.textBgDrawable)) * 31) + Integer.hashCode(this.coverageBg)) * 31) + Integer.hashCode(this.categoryPosition)) * 31) + this.modelAttributeData.hashCode();
    }
}
