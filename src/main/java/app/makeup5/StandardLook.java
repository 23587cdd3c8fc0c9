package app.makeup5;

import oi.k_2;
import oi.t_2;

public final class StandardLook extends BaseMakeupItem {
    // Default-arguments constructor: set bits in mask replace modelAttributeData and enabled with defaults.
    public StandardLook(String key, int textResId, int iconResId, int backgroundResId, double intensity, ModelAttributeData modelAttributeData, boolean enabled, int mask, k_2 marker) {
        // Bit 32 swaps in ModelAttributeData built with mask 15, which is (0, 0, 0, 1), and
        // ignores the zeros passed. Bit 64 forces enabled to false. Lower bits are not read here.
        this(key, textResId, iconResId, backgroundResId, intensity, (mask & 32) != 0 ? new ModelAttributeData(0.0d, 0.0d, 0.0d, 0.0d, 15, null) : modelAttributeData, (mask & 64) != 0 ? false : enabled);
    }
    public StandardLook(String key, int textResId, int iconResId, int backgroundResId, double intensity, ModelAttributeData modelAttributeData, boolean enabled) {
        super(key, textResId, iconResId, backgroundResId, intensity, modelAttributeData, enabled);
        t_2.h(key, "key");
        t_2.h(modelAttributeData, "modelAttributeData");
    }
}
