/*
 * Shared base for makeup items: holds a key, three resource ids, an enabled flag, a tuning range
 * in ModelAttributeData and an intensity that stays writable after construction. Equality and
 * hashing rest on key, intensity and the range data only, so resource ids and enabled never affect
 * them.
 */
package app.makeup5;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseMakeupItem {

    public final String key;
    /**
     * Read by equals and hashCode, so calling setIntensity on an item held in a HashSet or used as
     * a HashMap key changes its hash and the collection can no longer find it.
     */
    public double intensity;
    public final ModelAttributeData modelAttributeData;

    public BaseMakeupItem(String key, int textResId, int iconResId, int backgroundResId, double intensity, ModelAttributeData modelAttributeData, boolean enabled) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(modelAttributeData, "modelAttributeData");
        this.key = key;
        this.textResId = textResId;
        this.iconResId = iconResId;
        this.backgroundResId = backgroundResId;
        this.intensity = intensity;
        this.modelAttributeData = modelAttributeData;
        this.enabled = enabled;
    }

    public final int textResId;
    public final int iconResId;
    public final int backgroundResId;
    public final boolean enabled;

    public final String getKey() {
        return this.key;
    }
    public final int getTextResId() {
        return this.textResId;
    }
    public final int getIconResId() {
        return this.iconResId;
    }
    public final int getBackgroundResId() {
        return this.backgroundResId;
    }
    public final double getIntensity() {
        return this.intensity;
    }
    public final ModelAttributeData getModelAttributeData() {
        return this.modelAttributeData;
    }
    public final boolean isEnabled() {
        return this.enabled;
    }
    public final void setIntensity(double intensity) {
        this.intensity = intensity;
    }

    public boolean equals(Object other) {
        // Accepts any subclass, so a StandardLook and an AlternateLook with equal key, intensity
        // and range data compare equal.
        if (!(other instanceof BaseMakeupItem)) {
            return false;
        }
        BaseMakeupItem baseMakeupItem = (BaseMakeupItem) other;
        return Intrinsics.areEqual(baseMakeupItem.key, this.key) && baseMakeupItem.intensity == this.intensity && Intrinsics.areEqual(baseMakeupItem.modelAttributeData, this.modelAttributeData);
    }

    public int hashCode() {
        return (((this.key.hashCode() * 31) + Double.hashCode(this.intensity)) * 31) + this.modelAttributeData.hashCode();
    }
}
