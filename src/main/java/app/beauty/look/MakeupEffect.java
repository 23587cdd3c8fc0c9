package app.beauty.look;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A sticker or background effect for the renderer: its kind, the bundle or image it loads, and
 * for outline backgrounds the outline to draw.
 */
public final class MakeupEffect {
    public enum EffectType {
        NORMAL, BACKGROUND, PORTRAIT_SEGMENTATION, GESTURE, FACEWARP, EXPRESSION, TOUCH, ARMASK,
        OUTLINE_BACKGROUND, CUSTOM_BACKGROUND
    }

    public final EffectType type;
    public final String path;
    public final OutlineConfig outlineConfig;

    public MakeupEffect(EffectType type, String path, OutlineConfig outlineConfig) {
        this.type = type;
        this.path = path;
        this.outlineConfig = outlineConfig;
    }

    // Kotlin default-argument form: bit 4 of the mask leaves out the outline.
    public MakeupEffect(EffectType type, String path, OutlineConfig outlineConfig, int mask, DefaultConstructorMarker marker) {
        this(type, path, (mask & 4) != 0 ? null : outlineConfig);
    }

    public EffectType getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public OutlineConfig getOutlineConfig() {
        return outlineConfig;
    }
}
