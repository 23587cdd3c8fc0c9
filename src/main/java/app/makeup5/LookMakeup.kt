/*
 * Builds one makeup look from layout XML attributes. It produces a look type, a name, a download
 * state and a map from string keys to values. Each attribute goes into the map only when the XML
 * sets it. The helper extensions at the end do the typed reads: numbers become Double, flags stay
 * Boolean, and texture strings are added only when non-blank. The copy and map constructors
 * produce the same shape. Equality and hashing look only at the map, so looks with different names
 * or states but the same entries count as equal.
 */
package app.makeup5

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import app.makeup.data.LookStyleable
import app.json.model.DownloadState
import app.media.storage.LookType

class LookMakeup {

    /**
     * Private, and not part of equals or hashCode.
     */
    private val type: LookType
    val name: String
    /**
     * Mutable after construction, and changing it never affects equality.
     */
    var state: DownloadState

    private val valuesBacking: MutableMap<String, Any> = mutableMapOf()

    /**
     * This is the same map object as valuesBacking, so entries written through values change what
     * equals and hashCode see.
     */
    val values: MutableMap<String, Any> = valuesBacking

    constructor(context: Context, attrs: AttributeSet) {
        val ta = context.obtainStyledAttributes(attrs, LookStyleable.LookMakeup, 0, 0)

        // Integer codes map to look types. An absent attribute reads as 0 and, like any unknown
        // code, gives TYPE_NONE; a value of 2 gives TYPE_THEME_SUB.
        this.type = when (ta.getInt(LookStyleable.LookMakeup_type, 0)) {
            1 -> LookType.TYPE_DAILY
            2 -> LookType.TYPE_THEME_SUB
            3 -> LookType.TYPE_THEME_MAIN
            else -> LookType.TYPE_NONE
        }
        this.name = ta.getString(LookStyleable.LookMakeup_name) ?: ""
        // The default here is 1, so an unset state becomes STATE_LOCAL. Only codes outside 1 to 4,
        // such as 0 or 5, give STATE_NONE.
        this.state = when (ta.getInt(LookStyleable.LookMakeup_state, 1)) {
            1 -> DownloadState.STATE_LOCAL
            2 -> DownloadState.STATE_REMOTE
            3 -> DownloadState.STATE_DOWNLOADING
            4 -> DownloadState.STATE_DOWNLOADED
            else -> DownloadState.STATE_NONE
        }

        // Texture entries follow one pattern: an absent or blank string adds no key, and any other
        // string is passed through toStyleableFilePath before it is stored.
        ta.getNonBlankStringOrNull(LookStyleable.LookMakeup_texLip)?.toStyleableFilePath()
            ?.let { valuesBacking.put("tex_lip", it) }

        // Each put…IfSet call writes its key only when the attribute is present. A missing
        // attribute therefore leaves no key at all, not a zero value.
        valuesBacking.putFloatIfSet(
            ta,
            LookStyleable.LookMakeup_intensityLip,
            "makeup_intensity_lip"
        )

        // Integer attributes are also stored as Double; for example, a lipType of 2 is stored as
        // 2.0.
        valuesBacking.putIntIfSet(
            ta,
            LookStyleable.LookMakeup_lipType,
            "lip_type"
        )

        // Flags are the one non-numeric value type in the map and are stored as Boolean.
        valuesBacking.putBooleanIfSet(
            ta,
            LookStyleable.LookMakeup_isTwoColor,
            "is_two_color"
        )

        // Colors are stored as the Double of their packed ARGB int.
        valuesBacking.putColorIfSet(
            ta,
            LookStyleable.LookMakeup_lipColor2,
            "makeup_lip_color2"
        )

        valuesBacking.putBooleanIfSet(
            ta,
            LookStyleable.LookMakeup_lipHighlightEnable,
            "makeup_lip_highlight_enable"
        )

        valuesBacking.putFloatIfSet(
            ta,
            LookStyleable.LookMakeup_lipHighlightStrength,
            "makeup_lip_highlight_strength"
        )

        valuesBacking.putColorIfSet(
            ta,
            LookStyleable.LookMakeup_lipColor,
            "makeup_lip_color",
        )

        valuesBacking.putColorIfSet(
            ta,
            LookStyleable.LookMakeup_lipColorV2,
            "makeup_lip_color_v2"
        )

        ta.getNonBlankStringOrNull(LookStyleable.LookMakeup_texBlusher)?.toStyleableFilePath()
            ?.let { valuesBacking.put("tex_blusher", it) }

        valuesBacking.putFloatIfSet(
            ta,
            LookStyleable.LookMakeup_intensityBlusher,
            "makeup_intensity_blusher"
        )

        valuesBacking.putColorIfSet(
            ta,
            LookStyleable.LookMakeup_blusherColor,
            "makeup_blusher_color"
        )

        valuesBacking.putColorIfSet(
            ta,
            LookStyleable.LookMakeup_blusherColor2,
            "makeup_blusher_color2"
        )

        ta.getNonBlankStringOrNull(LookStyleable.LookMakeup_texPupil)?.toStyleableFilePath()
            ?.let { valuesBacking.put("tex_pupil", it) }

        valuesBacking.putFloatIfSet(
            ta,
            LookStyleable.LookMakeup_intensityPupil,
            "makeup_intensity_pupil"
        )

        valuesBacking.putColorIfSet(
            ta,
            LookStyleable.LookMakeup_pupilColor,
            "makeup_pupil_color"
        )

        valuesBacking.putColorIfSet(
            ta,
            LookStyleable.LookMakeup_irisColor,
            "makeup_iris_color"
        )

        ta.getNonBlankStringOrNull(LookStyleable.LookMakeup_texBrow)?.toStyleableFilePath()
            ?.let { valuesBacking.put("tex_brow", it) }

        valuesBacking.putFloatIfSet(
            ta,
            LookStyleable.LookMakeup_intensityEyeBrow,
            "makeup_intensity_eyeBrow"
        )

        valuesBacking.putBooleanIfSet(
            ta,
            LookStyleable.LookMakeup_browWarp,
            "brow_warp"
        )

        valuesBacking.putIntIfSet(
            ta,
            LookStyleable.LookMakeup_browWarpType,
            "brow_warp_type"
        )

        valuesBacking.putColorIfSet(
            ta,
            LookStyleable.LookMakeup_eyeBrowColor,
            "makeup_eyeBrow_color"
        )

        ta.getNonBlankStringOrNull(LookStyleable.LookMakeup_texEye)?.toStyleableFilePath()
            ?.let { valuesBacking.put("tex_eye", it) }

        valuesBacking.putFloatIfSet(
            ta,
            LookStyleable.LookMakeup_intensityEye,
            "makeup_intensity_eye"
        )

        valuesBacking.putIntIfSet(
            ta,
            LookStyleable.LookMakeup_blendTypeTexEye,
            "blend_type_tex_eye"
        )

        valuesBacking.putIntIfSet(
            ta,
            LookStyleable.LookMakeup_blendTypeTexEye2,
            "blend_type_tex_eye2"
        )

        valuesBacking.putIntIfSet(
            ta,
            LookStyleable.LookMakeup_blendTypeTexEye3,
            "blend_type_tex_eye3"
        )

        valuesBacking.putIntIfSet(
            ta,
            LookStyleable.LookMakeup_blendTypeTexEye4,
            "blend_type_tex_eye4"
        )

        valuesBacking.putColorIfSet(
            ta,
            LookStyleable.LookMakeup_eyeColor,
            "makeup_eye_color"
        )

        valuesBacking.putColorIfSet(
            ta,
            LookStyleable.LookMakeup_eyeColor2,
            "makeup_eye_color2"
        )

        valuesBacking.putColorIfSet(
            ta,
            LookStyleable.LookMakeup_eyeColor3,
            "makeup_eye_color3"
        )

        ta.getNonBlankStringOrNull(LookStyleable.LookMakeup_texEyeLiner)?.toStyleableFilePath()
            ?.let { valuesBacking.put("tex_eyeLiner", it) }

        valuesBacking.putFloatIfSet(
            ta,
            LookStyleable.LookMakeup_intensityEyeLiner,
            "makeup_intensity_eyeLiner"
        )

        valuesBacking.putColorIfSet(
            ta,
            LookStyleable.LookMakeup_eyeLinerColor,
            "makeup_eyeLiner_color"
        )

        ta.getNonBlankStringOrNull(LookStyleable.LookMakeup_texEyeLash)?.toStyleableFilePath()
            ?.let { valuesBacking.put("tex_eyeLash", it) }

        valuesBacking.putFloatIfSet(
            ta,
            LookStyleable.LookMakeup_intensityEyelash,
            "makeup_intensity_eyelash"
        )

        valuesBacking.putColorIfSet(
            ta,
            LookStyleable.LookMakeup_eyelashColor,
            "makeup_eyelash_color"
        )

        ta.getNonBlankStringOrNull(LookStyleable.LookMakeup_texFoundation)?.toStyleableFilePath()
            ?.let { valuesBacking.put("tex_foundation", it) }

        valuesBacking.putFloatIfSet(
            ta,
            LookStyleable.LookMakeup_intensityFoundation,
            "makeup_intensity_foundation"
        )

        valuesBacking.putColorIfSet(
            ta,
            LookStyleable.LookMakeup_foundationColor,
            "makeup_foundation_color"
        )

        valuesBacking.putColorIfSet(
            ta,
            LookStyleable.LookMakeup_foundationColor,
            "makeup_foundation_color"
        )

        ta.getNonBlankStringOrNull(LookStyleable.LookMakeup_texShadow)?.toStyleableFilePath()
            ?.let { valuesBacking.put("tex_shadow", it) }

        valuesBacking.putFloatIfSet(
            ta,
            LookStyleable.LookMakeup_intensityShadow,
            "makeup_intensity_shadow"
        )

        valuesBacking.putColorIfSet(
            ta,
            LookStyleable.LookMakeup_shadowColor,
            "makeup_shadow_color"
        )

        ta.getNonBlankStringOrNull(LookStyleable.LookMakeup_texHighlight)?.toStyleableFilePath()
            ?.let { valuesBacking.put("tex_highlight", it) }

        valuesBacking.putFloatIfSet(
            ta,
            LookStyleable.LookMakeup_intensityHighlight,
            "makeup_intensity_highlight"
        )

        valuesBacking.putColorIfSet(
            ta,
            LookStyleable.LookMakeup_highlightColor,
            "makeup_highlight_color"
        )

        // Recycling must come after the last read, because a recycled TypedArray must not be used
        // again.
        ta.recycle()
    }

    /**
     * Copies the metadata and every map entry into this instance's own map, so adding or removing
     * keys later does not affect other.
     */
    constructor(other: LookMakeup) {
        this.type = other.type
        this.name = other.name
        this.state = other.state
        values.putAll(other.values)
    }

    /**
     * Only the entries come from parameters. Type, name and state take their empty defaults, so
     * the result equals any look that has the same entries.
     */
    constructor(
        parameters: Map<String, Any>
    ) {
        values.putAll(parameters)
        this.type = LookType.TYPE_NONE
        this.name = ""
        this.state = DownloadState.STATE_NONE
    }


    /**
     * Compares only the map entries, so two looks with different names, types or states but the
     * same keys and values are equal.
     */
    override fun equals(
        other: Any?
    ): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LookMakeup
        if (valuesBacking != other.valuesBacking) return false
        return true
    }


    override fun hashCode(): Int {
        // Only the values take part, matching equals.
        return valuesBacking.hashCode()
    }
}

// Returns the attribute's string, or null when it is not set, null or blank.
private fun TypedArray.getNonBlankStringOrNull(index: Int): String? {
    // hasValue is false when the XML does not set the attribute, which avoids reading a default.
    if (!hasValue(index)) return null
    val value = getString(index) ?: return null
    // Whitespace-only values such as "  " count as unset.
    return if (value.isBlank()) null else value
}

// Numeric attributes are stored as Double, converted through their string form.
private fun MutableMap<String, Any>.putFloatIfSet(ta: TypedArray, index: Int, key: String) {
    if (ta.hasValue(index)) {
        // For example, 0.3f becomes "0.3" and then 0.3, not the float's wider binary value. The 0f
        // default is never used because of the hasValue check.
        put(key, ta.getFloat(index, 0f).toString().toDouble())
    }
}

/**
 * Stores the integer as a Double, so 3 becomes 3.0. The 0 default is never reached after the
 * hasValue check.
 */
private fun MutableMap<String, Any>.putIntIfSet(ta: TypedArray, index: Int, key: String) {
    if (ta.hasValue(index)) {
        put(key, ta.getInt(index, 0).toString().toDouble())
    }
}

/**
 * getColor resolves the color and returns a packed ARGB int. Opaque colors have the top bit set,
 * so opaque black, 0xFF000000, is stored as -16777216.0.
 */
private fun MutableMap<String, Any>.putColorIfSet(ta: TypedArray, index: Int, key: String) {
    if (ta.hasValue(index)) {
        put(key, ta.getColor(index, 0).toString().toDouble())
    }
}

/**
 * Keeps the value as Boolean, so anyone reading the map must check each value's type rather than
 * assume every entry is a Double.
 */
private fun MutableMap<String, Any>.putBooleanIfSet(ta: TypedArray, index: Int, key: String) {
    if (ta.hasValue(index)) {
        put(key, ta.getBoolean(index, false))
    }
}
