/*
 * A concrete makeup item that adds no state or behaviour to BaseMakeupItem; both constructors end
 * in the superclass constructor, which stores all seven values.
 */
package app.makeup5;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AlternateLook extends BaseMakeupItem {

    // Default-arguments constructor: set bits in mask replace modelAttributeData and enabled with defaults.
    public AlternateLook(String key, int textResId, int iconResId, int backgroundResId, double intensity, ModelAttributeData modelAttributeData, boolean enabled, int mask, DefaultConstructorMarker marker) {
        // Bit 32 yields ModelAttributeData built with its own defaults mask 15, giving default 0,
        // stand 0, min 0, max 1; bit 64 yields false; other bits leave arguments as passed.
        this(key, textResId, iconResId, backgroundResId, intensity, (mask & 32) != 0 ? new ModelAttributeData(0.0d, 0.0d, 0.0d, 0.0d, 15, null) : modelAttributeData, (mask & 64) != 0 ? false : enabled);
    }
    public AlternateLook(String key, int textResId, int iconResId, int backgroundResId, double intensity, ModelAttributeData modelAttributeData, boolean enabled) {
        super(key, textResId, iconResId, backgroundResId, intensity, modelAttributeData, enabled);
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(modelAttributeData, "modelAttributeData");
    }
}
