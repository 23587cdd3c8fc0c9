/*
 * Describes an outline-style sticker by id, icon resource and bundle name, plus an optional
 * OutlineParams value holding an outline colour split into three channels and two line measures.
 * Both classes are immutable values whose equals and hashCode compare every field, so equal data
 * gives equal objects. outlineParams may be null: the constructor does not check it, and equals
 * and hashCode handle null explicitly.
 */
package makeup.sticker.model;

import kotlin.jvm.internal.Intrinsics;

public final class OutlineBackgroundSticker implements OutlineSticker {
    public final int stickerId;
    public final int iconRes;
    public final String bundleName;
    public final OutlineParams outlineParams;

    /**
     * Five ints with value semantics; nothing here limits their range, so each channel is whatever
     * int the caller passes.
     */
    public static final class OutlineParams {
        public final int colorB;
        public final int colorG;
        public final int colorR;
        public final int lineGap;
        public final int lineSize;

        /**
         * Arguments are taken blue, green, red, matching field order; passing red first would swap
         * channels silently because all five are int.
         */
        public OutlineParams(int colorB, int colorG, int colorR, int lineGap, int lineSize) {
            this.colorB = colorB;
            this.colorG = colorG;
            this.colorR = colorR;
            this.lineGap = lineGap;
            this.lineSize = lineSize;
        }

        public final int getColorB() {
            return this.colorB;
        }

        public final int getColorG() {
            return this.colorG;
        }

        public final int getColorR() {
            return this.colorR;
        }

        public final int getLineGap() {
            return this.lineGap;
        }

        public final int getLineSize() {
            return this.lineSize;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OutlineParams)) {
                return false;
            }
            OutlineParams outlineParams = (OutlineParams) other;
            // Compares the channels first, then the two line values; any single difference makes
            // the params unequal.
            if (this.colorB != outlineParams.colorB || this.colorG != outlineParams.colorG || this.colorR != outlineParams.colorR || this.lineGap != outlineParams.lineGap || this.lineSize != outlineParams.lineSize) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Five-field fold with multiplier 31 in declaration order; e.g. all zeros give 0, and
            // colorB 1 with the rest 0 gives 923521, which is 31 to the fourth.
            return (((((((Integer.hashCode(this.colorB) * 31) + Integer.hashCode(this.colorG)) * 31) + Integer.hashCode(this.colorR)) * 31) + Integer.hashCode(this.lineGap)) * 31) + Integer.hashCode(this.lineSize);
        }

        public String toString() {
            return "OutlineParams(colorB=" + this.colorB + ", colorG=" + this.colorG + ", colorR=" + this.colorR + ", lineGap=" + this.lineGap + ", lineSize=" + this.lineSize + ")";
        }
    }

    /**
     * Only bundleName is null-checked; a null outlineParams is accepted.
     */
    public OutlineBackgroundSticker(int stickerId, int iconRes, String bundleName, OutlineParams outlineParams) {
        Intrinsics.checkNotNullParameter(bundleName, "bundleName");
        this.stickerId = stickerId;
        this.iconRes = iconRes;
        this.bundleName = bundleName;
        this.outlineParams = outlineParams;
    }

    public final String getBundleName() {
        return this.bundleName;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final OutlineParams getOutlineParams() {
        return this.outlineParams;
    }

    public final int getStickerId() {
        return this.stickerId;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OutlineBackgroundSticker)) {
            return false;
        }
        OutlineBackgroundSticker outlineBackgroundSticker = (OutlineBackgroundSticker) other;
        // Intrinsics.areEqual makes two null outlineParams equal and null versus non-null unequal.
        if (this.stickerId != outlineBackgroundSticker.stickerId || this.iconRes != outlineBackgroundSticker.iconRes || !Intrinsics.areEqual(this.bundleName, outlineBackgroundSticker.bundleName) || !Intrinsics.areEqual(this.outlineParams, outlineBackgroundSticker.outlineParams)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Partial hash over the first three fields, already multiplied by 31 so the params hash,
        // or 0 for null, can be added last.
        int hash = ((((Integer.hashCode(this.stickerId) * 31) + Integer.hashCode(this.iconRes)) * 31) + this.bundleName.hashCode()) * 31;
        OutlineParams outlineParams = this.outlineParams;
        return hash + (outlineParams == null ? 0 : outlineParams.hashCode());
    }

    public String toString() {
        return "OutlineBackgroundSticker(stickerId=" + this.stickerId + ", iconRes=" + this.iconRes + ", bundleName=" + this.bundleName + ", outlineParams=" + this.outlineParams + ")";
    }
}
