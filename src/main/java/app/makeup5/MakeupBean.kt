/*
 * Builds one makeup item from XML layout attributes and keeps its tunable parameters in a
 * string-keyed map. The constructor reads the styled attributes and stores each present texture,
 * intensity, type, color and flag under a fixed parameter name in initialValues. It then picks the
 * intensity key and copies everything into values, which valueMap exposes for reading and editing.
 * getIntensity and setIntensity work on the single entry named by intensityKey. isIntensityChanged
 * and hasPositiveIntensities scan every intensity entry against the untouched initialValues
 * baseline and also take the inherited selection state into account.
 */
package app.makeup5

import android.content.Context
import android.util.AttributeSet
import android.view.InflateException
import attrs.AttrIds

open class MakeupBean(
    context: Context,
    attrs: AttributeSet,
    classKey: String
) : MakeupSelection() {

    /**
     * Baseline parameters as read from the attributes; only written in init, so it stays the
     * reference that isIntensityChanged compares the live values against.
     */
    private val initialValues: MutableMap<String, Any> = mutableMapOf()
    /**
     * Live parameters, seeded from initialValues at the end of init and edited through valueMap
     * and setIntensity; entries may be null because valueMap lets callers put null.
     */
    private val values: MutableMap<String, Any?> = mutableMapOf()

    val key: String
    val classKey: String
    val resourceId: Int
    /**
     * Read from the same attribute as resourceId, but as its string form rather than an id.
     */
    val resourceName: String?
    val iconResId: Int
    val color: Int
    private val intensityKey: String
    /**
     * Kept apart from color because getColor falls back to 0 when the attribute is absent, which
     * cannot be told apart from a real color of 0.
     */
    val hasColor: Boolean
    /**
     * Defaults to false; when true the bean needs no intensity attribute and its intensityKey is
     * empty.
     */
    val selectable: Boolean

    companion object {
        /**
         * Membership list of parameter names treated as intensities; its order does not decide
         * intensityKey, which follows the insertion order of initialValues instead.
         */
        val intensityKeys = arrayListOf(
            "makeup_intensity_lip",
            "makeup_intensity_blusher",
            "makeup_intensity_pupil",
            "makeup_intensity_eyeBrow",
            "makeup_intensity_eyelash",
            "makeup_intensity_eyeLiner",
            "makeup_intensity_eye",
            "makeup_intensity_foundation",
            "makeup_intensity_shadow",
            "makeup_intensity_highlight"
        )
    }

    init {
        // Every exit from init recycles this TypedArray, including both InflateException paths.
        val a = context.obtainStyledAttributes(attrs, AttrIds.attrIdList, 0, 0)
        if (!a.hasValue(AttrIds.keyAttr)) {
            a.recycle()
            throw InflateException("MakeupBean need a [key]!!")
        }

        // The hasValue check above ensures the attribute exists, so the empty-string fallback only
        // applies if it cannot be read as a string.
        key = a.getString(AttrIds.keyAttr) ?: ""
        this.classKey = classKey
        resourceId = a.getResourceId(AttrIds.resourceAttr, 0)
        resourceName = a.getString(AttrIds.resourceAttr)
        iconResId = a.getResourceId(AttrIds.iconAttr, 0)
        color = a.getColor(AttrIds.colorAttr, 0)
        hasColor = a.hasValue(AttrIds.colorAttr)

        // Texture names are stored only when non-blank and are passed through
        // BundleNameKt.withBundleSuffix; the same pattern repeats for every tex_ entry below.
        if (a.hasValue(AttrIds.lipTexAttr))
            a.getString(AttrIds.lipTexAttr)?.takeIf { it.isNotBlank() }?.let {
                initialValues["tex_lip"] = BundleNameKt.withBundleSuffix(it)
            }
        if (a.hasValue(AttrIds.lipIntensityAttr))
            initialValues["makeup_intensity_lip"] = a.getFloat(AttrIds.lipIntensityAttr, 0f).toString().toDouble()
        if (a.hasValue(AttrIds.lipTypeAttr))
            initialValues["lip_type"] = a.getInt(AttrIds.lipTypeAttr, 0).toString().toDouble()
        if (a.hasValue(AttrIds.isTwoColorAttr))
            initialValues["is_two_color"] = a.getBoolean(AttrIds.isTwoColorAttr, false)
        if (a.hasValue(AttrIds.lipColor2Attr))
            // Colors are stored as their signed Int value in Double form, e.g. opaque black
            // -16777216 becomes -1.6777216E7.
            initialValues["makeup_lip_color2"] = a.getColor(AttrIds.lipColor2Attr, 0).toString().toDouble()
        if (a.hasValue(AttrIds.lipHighlightEnableAttr))
            initialValues["makeup_lip_highlight_enable"] = a.getBoolean(AttrIds.lipHighlightEnableAttr, false)
        if (a.hasValue(AttrIds.lipHighlightStrengthAttr))
            initialValues["makeup_lip_highlight_strength"] =
                a.getFloat(AttrIds.lipHighlightStrengthAttr, 0f).toString().toDouble()

        if (a.hasValue(AttrIds.blusherTexAttr))
            a.getString(AttrIds.blusherTexAttr)?.takeIf { it.isNotBlank() }?.let {
                initialValues["tex_blusher"] = BundleNameKt.withBundleSuffix(it)
            }
        if (a.hasValue(AttrIds.blusherIntensityAttr))
            initialValues["makeup_intensity_blusher"] =
                a.getFloat(AttrIds.blusherIntensityAttr, 0f).toString().toDouble()

        if (a.hasValue(AttrIds.pupilTexAttr))
            a.getString(AttrIds.pupilTexAttr)?.takeIf { it.isNotBlank() }?.let {
                initialValues["tex_pupil"] = BundleNameKt.withBundleSuffix(it)
            }
        if (a.hasValue(AttrIds.pupilIntensityAttr))
            initialValues["makeup_intensity_pupil"] =
                a.getFloat(AttrIds.pupilIntensityAttr, 0f).toString().toDouble()
        if (a.hasValue(AttrIds.pupilColorAttr))
            initialValues["makeup_pupil_color"] = a.getColor(AttrIds.pupilColorAttr, 0).toString().toDouble()

        if (a.hasValue(AttrIds.browTexAttr))
            a.getString(AttrIds.browTexAttr)?.takeIf { it.isNotBlank() }?.let {
                initialValues["tex_brow"] = BundleNameKt.withBundleSuffix(it)
            }
        if (a.hasValue(AttrIds.browIntensityAttr))
            initialValues["makeup_intensity_eyeBrow"] =
                a.getFloat(AttrIds.browIntensityAttr, 0f).toString().toDouble()
        if (a.hasValue(AttrIds.browWarpAttr))
            initialValues["brow_warp"] = a.getBoolean(AttrIds.browWarpAttr, false)
        if (a.hasValue(AttrIds.browWarpTypeAttr))
            initialValues["brow_warp_type"] =
                a.getInt(AttrIds.browWarpTypeAttr, 0).toString().toDouble()

        if (a.hasValue(AttrIds.eyeTexAttr))
            a.getString(AttrIds.eyeTexAttr)?.takeIf { it.isNotBlank() }?.let {
                initialValues["tex_eye"] = BundleNameKt.withBundleSuffix(it)
            }
        if (a.hasValue(AttrIds.eyeIntensityAttr))
            initialValues["makeup_intensity_eye"] =
                a.getFloat(AttrIds.eyeIntensityAttr, 0f).toString().toDouble()
        if (a.hasValue(AttrIds.eyeBlendType1Attr))
            initialValues["blend_type_tex_eye"] =
                a.getInt(AttrIds.eyeBlendType1Attr, 0).toString().toDouble()
        if (a.hasValue(AttrIds.eyeBlendType2Attr))
            initialValues["blend_type_tex_eye2"] =
                a.getInt(AttrIds.eyeBlendType2Attr, 0).toString().toDouble()
        if (a.hasValue(AttrIds.eyeBlendType3Attr))
            initialValues["blend_type_tex_eye3"] =
                a.getInt(AttrIds.eyeBlendType3Attr, 0).toString().toDouble()
        if (a.hasValue(AttrIds.eyeBlendType4Attr))
            initialValues["blend_type_tex_eye4"] =
                a.getInt(AttrIds.eyeBlendType4Attr, 0).toString().toDouble()

        if (a.hasValue(AttrIds.eyeLinerTexAttr))
            a.getString(AttrIds.eyeLinerTexAttr)?.takeIf { it.isNotBlank() }?.let {
                initialValues["tex_eyeLiner"] = BundleNameKt.withBundleSuffix(it)
            }
        if (a.hasValue(AttrIds.eyeLinerIntensityAttr))
            initialValues["makeup_intensity_eyeLiner"] =
                a.getFloat(AttrIds.eyeLinerIntensityAttr, 0f).toString().toDouble()

        if (a.hasValue(AttrIds.eyelashTexAttr))
            a.getString(AttrIds.eyelashTexAttr)?.takeIf { it.isNotBlank() }?.let {
                initialValues["tex_eyeLash"] = BundleNameKt.withBundleSuffix(it)
            }
        if (a.hasValue(AttrIds.eyelashIntensityAttr))
            initialValues["makeup_intensity_eyelash"] =
                a.getFloat(AttrIds.eyelashIntensityAttr, 0f).toString().toDouble()

        if (a.hasValue(AttrIds.foundationTexAttr))
            a.getString(AttrIds.foundationTexAttr)?.takeIf { it.isNotBlank() }?.let {
                initialValues["tex_foundation"] = BundleNameKt.withBundleSuffix(it)
            }
        if (a.hasValue(AttrIds.foundationIntensityAttr))
            initialValues["makeup_intensity_foundation"] =
                a.getFloat(AttrIds.foundationIntensityAttr, 0f).toString().toDouble()
        if (a.hasValue(AttrIds.foundationColorAttr))
            initialValues["makeup_foundation_color"] =
                a.getColor(AttrIds.foundationColorAttr, 0).toString().toDouble()

        if (a.hasValue(AttrIds.shadowTexAttr))
            a.getString(AttrIds.shadowTexAttr)?.takeIf { it.isNotBlank() }?.let {
                initialValues["tex_shadow"] = BundleNameKt.withBundleSuffix(it)
            }
        if (a.hasValue(AttrIds.shadowIntensityAttr))
            initialValues["makeup_intensity_shadow"] =
                a.getFloat(AttrIds.shadowIntensityAttr, 0f).toString().toDouble()

        if (a.hasValue(AttrIds.highlightTexAttr))
            a.getString(AttrIds.highlightTexAttr)?.takeIf { it.isNotBlank() }?.let {
                initialValues["tex_highlight"] = BundleNameKt.withBundleSuffix(it)
            }
        if (a.hasValue(AttrIds.highlightIntensityAttr))
            initialValues["makeup_intensity_highlight"] =
                a.getFloat(AttrIds.highlightIntensityAttr, 0f).toString().toDouble()

        // Read before intensityKey is chosen, because it decides whether an intensity entry is
        // required at all.
        selectable = a.getBoolean(AttrIds.selectableAttr, false)

        // The first intensity entry found becomes this bean's intensity key
        intensityKey = try {
            if (selectable) {
                // Selectable items carry no intensity key
                ""
            } else {
                // mutableMapOf keeps insertion order, so the first intensity written above wins: a
                // bean with both lip and blusher intensities gets makeup_intensity_lip. With no
                // intensity entry, firstNotNullOf throws NoSuchElementException, which is turned
                // into the InflateException below.
                initialValues.firstNotNullOf { entry ->
                    if (entry.key in intensityKeys) entry.key else null
                }
            }
        } catch (ex: NoSuchElementException) {
            a.recycle()
            throw InflateException("MakeupBean need a [intensityKey]!!")
        }

        // The clear_ flags are added after intensityKey is chosen and are not in intensityKeys, so
        // they never affect that choice but still reach valueMap.
        if (a.hasValue(AttrIds.clearLipStickAttr))
            initialValues["clear_lip_stick"] =
                a.getBoolean(AttrIds.clearLipStickAttr, false)
        if (a.hasValue(AttrIds.clearFoundationAttr))
            initialValues["clear_foundation"] =
                a.getBoolean(AttrIds.clearFoundationAttr, false)
        if (a.hasValue(AttrIds.clearShadowAttr))
            initialValues["clear_shadow"] =
                a.getBoolean(AttrIds.clearShadowAttr, false)
        if (a.hasValue(AttrIds.clearEyePupilAttr))
            initialValues["clear_eye_pupil"] =
                a.getBoolean(AttrIds.clearEyePupilAttr, false)
        if (a.hasValue(AttrIds.clearBlusherAttr))
            initialValues["clear_blusher"] =
                a.getBoolean(AttrIds.clearBlusherAttr, false)
        if (a.hasValue(AttrIds.clearEyeLinerAttr))
            initialValues["clear_eye_liner"] =
                a.getBoolean(AttrIds.clearEyeLinerAttr, false)
        if (a.hasValue(AttrIds.clearEyeBrowAttr))
            initialValues["clear_eye_brow"] =
                a.getBoolean(AttrIds.clearEyeBrowAttr, false)
        if (a.hasValue(AttrIds.clearEyeShadowAttr))
            initialValues["clear_eye_shadow"] =
                a.getBoolean(AttrIds.clearEyeShadowAttr, false)
        if (a.hasValue(AttrIds.clearEyeLashAttr))
            initialValues["clear_eye_lash"] =
                a.getBoolean(AttrIds.clearEyeLashAttr, false)
        if (a.hasValue(AttrIds.clearHighLightAttr))
            initialValues["clear_high_light"] =
                a.getBoolean(AttrIds.clearHighLightAttr, false)

        // Copies the baseline into the live map; initialValues keeps its own entries, so later
        // edits to valueMap leave it unchanged.
        valueMap.putAll(initialValues)
        a.recycle()
    }

    /**
     * Returns the live map itself, not a copy, so writes by callers change what getIntensity and
     * the intensity checks below see.
     */
    val valueMap: MutableMap<String, Any?> get() = values

    /**
     * Equal when keys match and every entry of this bean's valueMap has the same value under the
     * same key in the other's; classKey, resource, icon and color fields are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MakeupBean) return false
        if (key != other.key) return false
        return valueMap.entries.any { (key, value) ->
            value != other.valueMap[key]
        }.not()
    }

    override fun hashCode(): Int {
        // Only key is hashed, since equals may match beans whose other fields or maps differ.
        return key.hashCode()
    }

    override fun getIntensity(): Double {
        // Falls back to 0.0 when the entry is missing or not a Double, as for a selectable bean,
        // whose intensityKey is empty, until setIntensity is called.
        return (values[intensityKey] as? Double) ?: 0.0
    }

    val isIntensityChanged: Boolean
        get() {
            // True if any intensity entry now differs from its baseline; e.g. lip 0.7 raised to
            // 0.9 counts, while a value set back to 0.7 does not.
            val changed = valueMap.filterKeys { it in intensityKeys }.any { (key, _) ->
                values[key] != initialValues[key]
            }
            // && binds tighter than ||, so this reads as changed && ((hasSubOptions() && selected
            // != null) || !hasSubOptions()): a change counts only when there are no sub-options or
            // one is selected.
            return hasSubOptions() && selected != null && changed || !hasSubOptions() && changed
        }

    /**
     * Every intensity entry must be above 0.0, which holds vacuously when there are none, and the
     * same sub-option rule as isIntensityChanged must hold.
     */
    val hasPositiveIntensities: Boolean
        get() = valueMap.filterKeys { it in intensityKeys }.all { (key, _) ->
            (values[key] as Double) > 0.0
        } && (hasSubOptions() && selected != null || !hasSubOptions())

    override fun setIntensity(value: Double) {
        // A selectable bean stores the value under the empty key, which is not in intensityKeys,
        // so isIntensityChanged and hasPositiveIntensities do not scan it.
        values[intensityKey] = value
    }
}
