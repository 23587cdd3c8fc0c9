/*
 * Holds one beauty adjustment item: a non-null key, three int values for icon, dot and text, a
 * mutable currentValue, a non-null ModelAttributeData and a mutable pro flag. equals and hashCode
 * cover all seven fields, including currentValue and pro. Changing either of those after the bean
 * is put in a hash set or used as a map key changes its hash. The second constructor fills
 * defaults from a bitmask before delegating to the first.
 */
package beauty.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.makeup5.ModelAttributeData;

/**
 * 美化模块
 */
public final class BeautyBean {

    public final String key;
    public final int svgIcon;
    public final int dot;
    public final int text;
    /**
     * Changed only through setCurrentValue; any change also changes the results of equals and
     * hashCode.
     */
    public double currentValue;

    public final ModelAttributeData modelAttributeData;

    public BeautyBean(String key, int svgIcon, int dot, int text, double currentValue, ModelAttributeData modelAttributeData, boolean pro) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(modelAttributeData, "modelAttributeData");
        this.key = key;
        this.svgIcon = svgIcon;
        this.dot = dot;
        this.text = text;
        this.currentValue = currentValue;
        this.modelAttributeData = modelAttributeData;
        this.pro = pro;
    }

    /**
     * Bits 16, 32 and 64 of defaultsMask replace currentValue with 0.0, modelAttributeData with a
     * new ModelAttributeData(0.0, 0.0, 0.0, 1.0) and pro with false. For example, mask 48 replaces
     * the first two and keeps the given pro. Other bits are ignored, and marker is never read.
     */
    public BeautyBean(String key, int svgIcon, int dot, int text, double currentValue, ModelAttributeData modelAttributeData, boolean pro, int defaultsMask, DefaultConstructorMarker marker) {
        this(key, svgIcon, dot, text, (defaultsMask & 16) != 0 ? 0.0d : currentValue, (defaultsMask & 32) != 0 ? new ModelAttributeData(0.0d, 0.0d, 0.0d, 1.0d) : modelAttributeData, (defaultsMask & 64) != 0 ? false : pro);
    }

    public final double getCurrentValue() {
        return this.currentValue;
    }

    public final int getDot() {
        return this.dot;
    }

    public final String getKey() {
        return this.key;
    }

    public final ModelAttributeData getModelAttributeData() {
        return this.modelAttributeData;
    }

    public final boolean isPro() {
        return this.pro;
    }

    public final int getSvgIcon() {
        return this.svgIcon;
    }

    public final int getText() {
        return this.text;
    }

    public final void setCurrentValue(double currentValue) {
        this.currentValue = currentValue;
    }

    @Override
    public String toString() {
        String key = this.key;
        int svgIcon = this.svgIcon;
        int dot = this.dot;
        int text = this.text;
        double currentValue = this.currentValue;
        ModelAttributeData modelAttributeData = this.modelAttributeData;
        boolean pro = this.pro;
        return "BeautyBean(key=" + key + ", svgIcon=" + svgIcon + ", dot=" + dot + ", text=" + text + ", currentValue=" + currentValue + ", modelAttributeData=" + modelAttributeData + ", pro=" + pro + ")";
    }

    /**
     * Declared after the methods but still set by the constructor; it is not final, so it can be
     * reassigned directly.
     */
    public boolean pro;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BeautyBean)) {
            return false;
        }
        BeautyBean beautyBean = (BeautyBean) obj;
        // currentValue is compared with Double.compare, so NaN equals NaN while 0.0 and -0.0 are
        // unequal.
        if (!Intrinsics.areEqual(this.key, beautyBean.key) || this.svgIcon != beautyBean.svgIcon || this.dot != beautyBean.dot || this.text != beautyBean.text || Double.compare(this.currentValue, beautyBean.currentValue) != 0 || !Intrinsics.areEqual(this.modelAttributeData, beautyBean.modelAttributeData) || this.pro != beautyBean.pro) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the seven fields in declaration order with multiplier 31. key and
        // modelAttributeData need no null guard because the main constructor rejects null for
        // both.
        return (((((((((((this.key.hashCode() * 31) + Integer.hashCode(this.svgIcon)) * 31) + Integer.hashCode(this.dot)) * 31) + Integer.hashCode(this.text)) * 31) + Double.hashCode(this.currentValue)) * 31) + this.modelAttributeData.hashCode()) * 31) + Boolean.hashCode(this.pro);
    }
}
