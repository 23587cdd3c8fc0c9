/*
 * Holds eight mutable Double image-adjustment settings with value equality. It follows the same
 * three construction paths as LookShape: defaults, guarded reads from the LookStyleable.LookSkin
 * attributes, and a field-by-field copy. equals and hashCode cover the same eight fields in the
 * same order.
 */
package app.makeup5

import android.content.Context
import android.util.AttributeSet
import app.makeup.data.LookStyleable

/**
 * Defaults range from 0.0 up to 2.1 for brightness. No range check is applied to any value.
 */
class LookSkin(var brightness: Double = 2.1, var contrast: Double = 0.15, var saturation: Double = 0.1,
               var warmth: Double = 0.0, var tint: Double = 0.0, var sharpness: Double = 0.0,
               var smoothness: Double = 0.4, var whitening: Double = 0.4) {
    /**
     * Only the attributes present in attrs replace a default; any attribute left out keeps the
     * value set by this().
     */
    constructor(context: Context, attrs: AttributeSet) : this() {
        val a = context.obtainStyledAttributes(attrs, LookStyleable.LookSkin, 0, 0)
        // Floats are widened through their decimal text, so 0.1f becomes exactly 0.1
        if (a.hasValue(LookStyleable.LookSkin_brightness)) brightness = (a.getFloat(LookStyleable.LookSkin_brightness, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookSkin_contrast)) contrast = (a.getFloat(LookStyleable.LookSkin_contrast, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookSkin_saturation)) saturation = (a.getFloat(LookStyleable.LookSkin_saturation, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookSkin_warmth)) warmth = (a.getFloat(LookStyleable.LookSkin_warmth, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookSkin_tint)) tint = (a.getFloat(LookStyleable.LookSkin_tint, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookSkin_sharpness)) sharpness = (a.getFloat(LookStyleable.LookSkin_sharpness, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookSkin_smoothness)) smoothness = (a.getFloat(LookStyleable.LookSkin_smoothness, 0.0f)).toString().toDouble()
        if (a.hasValue(LookStyleable.LookSkin_whitening)) whitening = (a.getFloat(LookStyleable.LookSkin_whitening, 0.0f)).toString().toDouble()
        // Recycling must follow the last getFloat, because the TypedArray cannot be read
        // afterwards.
        a.recycle()
    }

    /**
     * Copies all eight fields. The two instances share no state afterwards, so a change to one
     * does not show in the other.
     */
    constructor(other: LookSkin) : this() {
        brightness = other.brightness
        contrast = other.contrast
        saturation = other.saturation
        warmth = other.warmth
        tint = other.tint
        sharpness = other.sharpness
        smoothness = other.smoothness
        whitening = other.whitening
    }

    /**
     * Requires the exact same runtime class and then IEEE equality on all eight fields. A NaN
     * field therefore makes distinct instances unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LookSkin
        return (brightness == other.brightness &&
                contrast == other.contrast &&
                saturation == other.saturation &&
                warmth == other.warmth &&
                tint == other.tint &&
                sharpness == other.sharpness &&
                smoothness == other.smoothness &&
                whitening == other.whitening)
    }

    /**
     * Uses the same 31-multiplier fold as LookShape, so field order affects the result.
     */
    override fun hashCode(): Int {
        var result = brightness.hashCode()
        result = 31 * result + contrast.hashCode()
        result = 31 * result + saturation.hashCode()
        result = 31 * result + warmth.hashCode()
        result = 31 * result + tint.hashCode()
        result = 31 * result + sharpness.hashCode()
        result = 31 * result + smoothness.hashCode()
        result = 31 * result + whitening.hashCode()
        return result
    }
}
