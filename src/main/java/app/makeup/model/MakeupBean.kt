/*
 * Builds one makeup look from XML attributes. The constructor reads each optional attribute into a
 * map of render-parameter defaults, copies that map into currentValues, and picks one intensity
 * key for the intensity property to read and write. Edits go into currentValues, which is also
 * exposed as valueMap, and applyChanges reports only the entries that differ from the defaults.
 * isIntensityChanged and isEnabled test the intensity entries, and both are gated by the option
 * state inherited from MakeupOptionGroup. A copy constructor duplicates a bean with its own maps,
 * and equality rests on the key plus the current values.
 */
package app.makeup.model

import android.content.Context
import android.util.AttributeSet
import android.view.InflateException
import attrs.AttrIds
import app.makeup.model.BundleNamesKt.withBundleSuffix

open class MakeupBean : MakeupOptionGroup {
    /**
     * Inflates from a layout attribute set; classKey comes from the caller, not from attrs. Throws
     * InflateException when the key attribute is absent, or outside clear mode when no intensity
     * entry was read, recycling the TypedArray first in both cases.
     */
    constructor(context: Context, attrs: AttributeSet, classKey: String) {
        val typedArray = context.obtainStyledAttributes(
            attrs, AttrIds.attrIdList, 0, 0
        )
        if (!typedArray.hasValue(AttrIds.key)) {
            // Recycled before throwing, because the exception skips the recycle at the end of the
            // constructor.
            typedArray.recycle()
            throw InflateException("MakeupBean need a [key]!!")
        }
        // orEmpty keeps key non-null if getString returns null despite hasValue.
        key = typedArray.getString(AttrIds.key).orEmpty()
        this.classKey = classKey
        title = typedArray.getString(AttrIds.title)
        resId = typedArray.getResourceId(AttrIds.resId, 0)
        color = typedArray.getColor(AttrIds.color, 0)
        // colorSet records whether color was given, since 0 is both the fallback and a valid fully
        // transparent color.
        colorSet = typedArray.hasValue(AttrIds.color)
        // Each entry is written only when its attribute is present, so defaultValues holds just
        // the parameters this look sets. Texture names skip blank strings and pass through
        // withBundleSuffix, numbers become Double, and flags stay Boolean.
        if (typedArray.hasValue(AttrIds.texLip)) typedArray.getString(AttrIds.texLip)?.takeUnless { it.isBlank() }?.let { defaultValues["tex_lip"] = withBundleSuffix(it) }
        if (typedArray.hasValue(AttrIds.lipIntensity)) defaultValues["makeup_intensity_lip"] = typedArray.getFloat(AttrIds.lipIntensity, 0f).toDouble()
        if (typedArray.hasValue(AttrIds.lipType)) defaultValues["lip_type"] = typedArray.getInt(AttrIds.lipType, 0).toDouble()
        if (typedArray.hasValue(AttrIds.isTwoColor)) defaultValues["is_two_color"] = typedArray.getBoolean(AttrIds.isTwoColor, false)
        if (typedArray.hasValue(AttrIds.lipColor2)) defaultValues["makeup_lip_color2"] = typedArray.getColor(AttrIds.lipColor2, 0).toDouble()
        if (typedArray.hasValue(AttrIds.lipHighlightEnable)) defaultValues["makeup_lip_highlight_enable"] = typedArray.getBoolean(AttrIds.lipHighlightEnable, false)
        if (typedArray.hasValue(AttrIds.lipHighlightStrength)) defaultValues["makeup_lip_highlight_strength"] = typedArray.getFloat(AttrIds.lipHighlightStrength, 0f).toDouble()
        if (typedArray.hasValue(AttrIds.texBlusher)) typedArray.getString(AttrIds.texBlusher)?.takeUnless { it.isBlank() }?.let { defaultValues["tex_blusher"] = withBundleSuffix(it) }
        if (typedArray.hasValue(AttrIds.blusherIntensity)) defaultValues["makeup_intensity_blusher"] = typedArray.getFloat(AttrIds.blusherIntensity, 0f).toDouble()
        if (typedArray.hasValue(AttrIds.texPupil)) typedArray.getString(AttrIds.texPupil)?.takeUnless { it.isBlank() }?.let { defaultValues["tex_pupil"] = withBundleSuffix(it) }
        if (typedArray.hasValue(AttrIds.pupilIntensity)) defaultValues["makeup_intensity_pupil"] = typedArray.getFloat(AttrIds.pupilIntensity, 0f).toDouble()
        // Packed ARGB ints become Double with their sign, so an opaque color with the top bit set
        // turns negative: 0xFF000000 is stored as -16777216.0.
        if (typedArray.hasValue(AttrIds.pupilColor)) defaultValues["makeup_pupil_color"] = typedArray.getColor(AttrIds.pupilColor, 0).toDouble()
        if (typedArray.hasValue(AttrIds.texBrow)) typedArray.getString(AttrIds.texBrow)?.takeUnless { it.isBlank() }?.let { defaultValues["tex_brow"] = withBundleSuffix(it) }
        if (typedArray.hasValue(AttrIds.browIntensity)) defaultValues["makeup_intensity_eyeBrow"] = typedArray.getFloat(AttrIds.browIntensity, 0f).toDouble()
        if (typedArray.hasValue(AttrIds.browWarp)) defaultValues["brow_warp"] = typedArray.getBoolean(AttrIds.browWarp, false)
        if (typedArray.hasValue(AttrIds.browWarpType)) defaultValues["brow_warp_type"] = typedArray.getInt(AttrIds.browWarpType, 0).toDouble()
        if (typedArray.hasValue(AttrIds.texEye)) typedArray.getString(AttrIds.texEye)?.takeUnless { it.isBlank() }?.let { defaultValues["tex_eye"] = withBundleSuffix(it) }
        if (typedArray.hasValue(AttrIds.eyeIntensity)) defaultValues["makeup_intensity_eye"] = typedArray.getFloat(AttrIds.eyeIntensity, 0f).toDouble()
        if (typedArray.hasValue(AttrIds.blendTexEye)) defaultValues["blend_type_tex_eye"] = typedArray.getInt(AttrIds.blendTexEye, 0).toDouble()
        if (typedArray.hasValue(AttrIds.blendTexEye2)) defaultValues["blend_type_tex_eye2"] =
            typedArray.getInt(AttrIds.blendTexEye2, 0).toDouble()
        if (typedArray.hasValue(AttrIds.blendTexEye3)) defaultValues["blend_type_tex_eye3"] =
            typedArray.getInt(AttrIds.blendTexEye3, 0).toDouble()
        if (typedArray.hasValue(AttrIds.blendTexEye4)) defaultValues["blend_type_tex_eye4"] =
            typedArray.getInt(AttrIds.blendTexEye4, 0).toDouble()

        if (typedArray.hasValue(AttrIds.texEyeLiner)) typedArray.getString(AttrIds.texEyeLiner)?.takeUnless { it.isBlank() }?.let { defaultValues["tex_eyeLiner"] = withBundleSuffix(it) }
        if (typedArray.hasValue(AttrIds.eyeLinerIntensity)) defaultValues["makeup_intensity_eyeLiner"] = typedArray.getFloat(AttrIds.eyeLinerIntensity, 0f).toDouble()
        if (typedArray.hasValue(AttrIds.texEyeLash)) typedArray.getString(AttrIds.texEyeLash)?.takeUnless { it.isBlank() }?.let { defaultValues["tex_eyeLash"] = withBundleSuffix(it) }
        if (typedArray.hasValue(AttrIds.eyeLashIntensity)) defaultValues["makeup_intensity_eyelash"] = typedArray.getFloat(AttrIds.eyeLashIntensity, 0f).toDouble()
        if (typedArray.hasValue(AttrIds.texFoundation)) typedArray.getString(AttrIds.texFoundation)?.takeUnless { it.isBlank() }?.let { defaultValues["tex_foundation"] = withBundleSuffix(it) }
        if (typedArray.hasValue(AttrIds.foundationIntensity)) defaultValues["makeup_intensity_foundation"] = typedArray.getFloat(AttrIds.foundationIntensity, 0f).toDouble()
        if (typedArray.hasValue(AttrIds.foundationColor)) defaultValues["makeup_foundation_color"] = typedArray.getColor(AttrIds.foundationColor, 0).toDouble()
        if (typedArray.hasValue(AttrIds.texShadow)) typedArray.getString(AttrIds.texShadow)?.takeUnless { it.isBlank() }?.let { defaultValues["tex_shadow"] = withBundleSuffix(it) }
        if (typedArray.hasValue(AttrIds.shadowIntensity)) defaultValues["makeup_intensity_shadow"] = typedArray.getFloat(AttrIds.shadowIntensity, 0f).toDouble()
        if (typedArray.hasValue(AttrIds.texHighlight)) typedArray.getString(AttrIds.texHighlight)?.takeUnless { it.isBlank() }?.let { defaultValues["tex_highlight"] = withBundleSuffix(it) }
        if (typedArray.hasValue(AttrIds.highlightIntensity)) defaultValues["makeup_intensity_highlight"] = typedArray.getFloat(AttrIds.highlightIntensity, 0f).toDouble()

        clearMode = typedArray.getBoolean(AttrIds.clearMode, false)
        if (typedArray.hasValue(AttrIds.clearLipStick)) defaultValues["clear_lip_stick"] = typedArray.getBoolean(AttrIds.clearLipStick, false)
        if (typedArray.hasValue(AttrIds.clearFoundation)) defaultValues["clear_foundation"] = typedArray.getBoolean(AttrIds.clearFoundation, false)
        if (typedArray.hasValue(AttrIds.clearShadow)) defaultValues["clear_shadow"] = typedArray.getBoolean(AttrIds.clearShadow, false)
        if (typedArray.hasValue(AttrIds.clearEyePupil)) defaultValues["clear_eye_pupil"] = typedArray.getBoolean(AttrIds.clearEyePupil, false)
        if (typedArray.hasValue(AttrIds.clearBlusher)) defaultValues["clear_blusher"] = typedArray.getBoolean(AttrIds.clearBlusher, false)
        if (typedArray.hasValue(AttrIds.clearEyeLiner)) defaultValues["clear_eye_liner"] = typedArray.getBoolean(AttrIds.clearEyeLiner, false)
        if (typedArray.hasValue(AttrIds.clearEyeBrow)) defaultValues["clear_eye_brow"] = typedArray.getBoolean(AttrIds.clearEyeBrow, false)
        if (typedArray.hasValue(AttrIds.clearEyeShadow)) defaultValues["clear_eye_shadow"] = typedArray.getBoolean(AttrIds.clearEyeShadow, false)
        if (typedArray.hasValue(AttrIds.clearEyeLash)) defaultValues["clear_eye_lash"] = typedArray.getBoolean(AttrIds.clearEyeLash, false)
        if (typedArray.hasValue(AttrIds.clearHighLight)) defaultValues["clear_high_light"] = typedArray.getBoolean(AttrIds.clearHighLight, false)
        // mutableMapOf keeps insertion order, so the chosen key is the first intensity entry
        // written above. With both lip and blusher intensities set, intensityKey becomes
        // makeup_intensity_lip.
        intensityKey =
            if (!clearMode) defaultValues.keys.firstOrNull(intensityKeys::contains)
                ?: run {
                    typedArray.recycle()
                    throw InflateException("MakeupBean need a [intensityKey]!!")
                }
            else "" // 清除模式下没有强度键
        // currentValues starts equal to defaultValues, so nothing counts as changed until a value
        // is edited.
        currentValues.putAll(defaultValues)
        typedArray.recycle()
    }

    /**
     * The copy fills its own default and current maps and copies each option, so later edits to
     * the copy leave other's maps alone. Every option of other must be a MakeupSubOption or the
     * cast throws.
     */
    constructor(other: MakeupBean) {
        key = other.key
        classKey = other.classKey
        title = other.title
        resId = other.resId
        color = other.color
        colorSet = other.colorSet
        clearMode = other.clearMode
        defaultValues.putAll(other.defaultValues)
        valueMap.putAll(other.currentValues)
        options = other.options.map { MakeupSubOption(it as MakeupSubOption) }
        intensityKey = other.intensityKey
    }

    val key: String
    val classKey: String
    val title: String?
    val resId: Int
    val color: Int
    val colorSet: Boolean

    val clearMode: Boolean
    val isClearMode: Boolean
        get() = clearMode

    private val defaultValues = mutableMapOf<String, Any>()
    /**
     * valueMap below is the same map object as currentValues, not a copy.
     */
    val currentValues = mutableMapOf<String, Any>()
    val valueMap = currentValues

    /**
     * Reads and writes the entry under intensityKey, and a missing or non-Double value reads as
     * 0.0. In clear mode the key is empty and normally absent, so reading gives 0.0.
     */
    open var intensity: Double
        get() = (currentValues[intensityKey] as? Double) ?: 0.0
        set(value) {
            currentValues[intensityKey] = value
        }

    val intensityKey: String

    /**
     * True when some intensity entry differs from its default and either the group has no options
     * or one is selected. With options but no selection it is false.
     */
    val isIntensityChanged: Boolean
        get() = ((currentValues.keys.filter(intensityKeys::contains)
            .any { currentValues[it] != defaultValues[it] }
                && hasOptions() && selectedOption != null)
                || (!hasOptions() && (currentValues.keys.filter(intensityKeys::contains)
            .any { currentValues[it] != defaultValues[it] })))
    /**
     * Requires every intensity entry present to be above 0.0, under the same option gating. all()
     * over no entries is true, so a clear-mode bean without intensity entries passes here;
     * MakeupClassBean excludes clear mode itself.
     */
    val isEnabled: Boolean
        get() = (currentValues.keys.filter(intensityKeys::contains)
            .all { (currentValues[it] as Double) > 0.0 }
                && hasOptions() && selectedOption != null)
                || (!hasOptions() && (currentValues.keys.filter(intensityKeys::contains)
            .all { (currentValues[it] as Double) > 0.0 }))

    /**
     * Calls func for each current entry whose value differs from its default; an entry with no
     * default compares against null and is always reported. After intensity goes from 0.5 to 0.8,
     * only the intensity key is passed.
     */
    fun applyChanges(func: (String, Any) -> Unit) {
        for ((k, v) in valueMap) {
            if (v != defaultValues[k]) func.invoke(k, v)
        }
    }

    companion object {
        /**
         * The order here does not decide intensityKey; defaultValues' insertion order does.
         */
        val intensityKeys =
            arrayListOf("makeup_intensity_lip", "makeup_intensity_blusher",
                    "makeup_intensity_pupil", "makeup_intensity_eyeBrow", "makeup_intensity_eyelash",
                    "makeup_intensity_eyeLiner", "makeup_intensity_eye",
                    "makeup_intensity_foundation", "makeup_intensity_shadow", "makeup_intensity_highlight",
            )
    }

    /**
     * Equal when the keys match and each entry of this bean's currentValues has the same value in
     * other's; entries found only in other's map are not checked.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MakeupBean) return false
        if (key != other.key) return false
        currentValues.forEach {
            if(it.value != other.currentValues[it.key]) return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Only key is hashed, since equals may match beans whose other fields or maps differ.
        return key.hashCode()
    }
}
