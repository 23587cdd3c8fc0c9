package app.preview

import app.beauty.look.FilterParameters
import app.beauty.look.LookParameters
import app.beauty.look.MakeupEffect
import app.beauty.look.MakeupParameters
import app.beauty.look.ShapeParameters
import app.beauty.look.SkinParameters
import render.EffectSessionHolder

/**
 * The editor's one way to the renderer: looks, makeup, filter, face shape, skin and stickers are
 * handed to the render session under the renderer's parameter names, and the values it holds can
 * be read back (to rebuild a look or restore the panels' selections).
 */
class MakeupSdkController(private val session: EffectSessionHolder) {

    private val skin = LinkedHashMap<String, Double>()
    private val shape = LinkedHashMap<String, Double>()
    private val makeup = LinkedHashMap<String, Any>()
    private var filter = FilterParameters(ORIGIN, 0.0)

    /** The sticker or background effect in use, or null. */
    var effect: MakeupEffect? = null
        private set

    init {
        resetAll()
    }

    fun applyLook(look: LookParameters) {
        look.skin?.let(::applySkin)
        look.shape?.let(::applyShape)
        look.filter?.let(::applyFilter)
        look.makeup?.let(::applyMakeupParameters)
    }

    fun applySkin(parameters: SkinParameters) {
        val values = with(parameters) {
            doubleArrayOf(brightness, contrast, saturation, warmth, tint, sharpness, smoothness, whitening)
        }
        SKIN_NAMES.forEachIndexed { i, name -> applySkinIntensity(name, values[i]) }
    }

    fun applyShape(parameters: ShapeParameters) {
        val values = with(parameters) {
            doubleArrayOf(
                cheekThinningIntensity, cheekVIntensity, cheekNarrowIntensity, cheekShortIntensity,
                cheekSmallIntensity, cheekBonesIntensity, lowerJawIntensity, eyeEnlargingIntensity,
                eyeCircleIntensity, chinIntensity, forHeadIntensity, noseIntensity, mouthIntensity,
                canthusIntensity, eyeSpaceIntensity, eyeRotateIntensity, longNoseIntensity,
                philtrumIntensity, smileIntensity, browHeightIntensity, browSpaceIntensity,
                eyeLidIntensity, eyeHeightIntensity, browThickIntensity, lipThickIntensity,
                faceThreeIntensity,
            )
        }
        SHAPE_NAMES.forEachIndexed { i, name -> applyShapeIntensity(name, values[i]) }
    }

    fun applySkinIntensity(name: String, intensity: Double) {
        skin[name] = intensity
        session.setItemParam(name, intensity)
    }

    fun applyShapeIntensity(name: String, intensity: Double) {
        shape[name] = intensity
        session.setItemParam(name, intensity)
    }

    fun applyFilter(parameters: FilterParameters) {
        filter = parameters
        session.setItemParam(FILTER_NAME, parameters.filterName)
        session.setItemParam(FILTER_LEVEL, parameters.intensity)
    }

    /**
     * A look's makeup replaces all makeup values; an item or colour option is laid over them. A
     * "clear_..." flag set to true removes that class's values (texture, intensity, colour).
     */
    fun applyMakeupParameters(parameters: MakeupParameters) {
        if (parameters.replaceAll) clearMakeup()
        for ((key, value) in parameters.values) {
            if (key.startsWith("clear_")) {
                if (value == true) CLEAR_KEYS[key]?.forEach(::removeMakeupValue)
            } else if (value == null) {
                removeMakeupValue(key)
            } else {
                makeup[key] = value
                session.setItemParam(key, value)
            }
        }
    }

    fun applyEffect(effect: MakeupEffect?) {
        this.effect = effect
        session.loadEffect(effect?.path, effect?.type?.name)
    }

    fun resetMakeup() {
        clearMakeup()
    }

    /** Back to the untouched photo: no makeup, filter, shape, skin or sticker. */
    fun resetAll() {
        SKIN_NAMES.forEach { applySkinIntensity(it, 0.0) }
        SHAPE_NAMES.forEach { applyShapeIntensity(it, if (it in NEUTRAL_AT_HALF) 0.5 else 0.0) }
        applyFilter(FilterParameters(ORIGIN, 0.0))
        clearMakeup()
        applyEffect(null)
    }

    fun releaseAll() {
        resetAll()
        session.release()
    }

    fun reset() = resetAll()

    /** Stops rendering the settings; they are kept. */
    fun suspend() {
        session.setPaused(true)
    }

    /** Ends the render session's use of the settings. */
    fun terminate() {
        session.release()
    }

    fun getSkinParameters(): SkinParameters {
        val v = SKIN_NAMES.map { skin[it] ?: 0.0 }
        return SkinParameters(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7])
    }

    fun getShapeParameters(): ShapeParameters {
        val v = SHAPE_NAMES.map { shape[it] ?: 0.0 }
        return ShapeParameters(
            v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13],
            v[14], v[15], v[16], v[17], v[18], v[19], v[20], v[21], v[22], v[23], v[24], v[25],
        )
    }

    fun getFilterParameters(): FilterParameters = filter

    /** A copy of the makeup values in use. */
    fun getMakeupValues(): Map<String, Any> = LinkedHashMap(makeup)

    /** The makeup values in use, under the renderer's names (same as [getMakeupValues]). */
    fun getValues(): Map<String, Any> = getMakeupValues()

    private fun clearMakeup() {
        makeup.keys.toList().forEach(::removeMakeupValue)
    }

    private fun removeMakeupValue(key: String) {
        makeup.remove(key)
        session.removeItemParam(key)
    }

    companion object {
        const val ORIGIN = "origin"
        const val FILTER_NAME = "filter_name"
        const val FILTER_LEVEL = "filter_level"

        /** In the order of [SkinParameters]. */
        val SKIN_NAMES = listOf(
            "blur_intensity", "color_intensity", "red_intensity", "sharpen_intensity",
            "eye_bright_intensity", "tooth_intensity", "remove_pouch_intensity",
            "remove_law_pattern_intensity",
        )

        /** In the order of [ShapeParameters]. */
        val SHAPE_NAMES = listOf(
            "cheek_thinning_intensity", "cheek_v_intensity", "cheek_narrow_intensity",
            "cheek_short_intensity", "cheek_small_intensity", "cheek_bones_intensity",
            "lower_jaw_intensity", "eye_enlarging_intensity", "eye_circle_intensity", "chin_intensity",
            "for_head_intensity", "nose_intensity", "mouth_intensity", "canthus_intensity",
            "eye_space_intensity", "eye_rotate_intensity", "long_nose_intensity",
            "philtrum_intensity", "smile_intensity", "brow_height_intensity", "brow_space_intensity",
            "eye_lid_intensity", "eye_height_intensity", "brow_thick_intensity",
            "lip_thick_intensity", "face_three_intensity",
        )

        /** Shape values whose untouched setting is the middle of their range. */
        private val NEUTRAL_AT_HALF = setOf(
            "chin_intensity", "for_head_intensity", "mouth_intensity", "eye_space_intensity",
            "eye_rotate_intensity", "long_nose_intensity", "philtrum_intensity",
            "brow_height_intensity", "brow_space_intensity", "eye_height_intensity",
            "brow_thick_intensity", "lip_thick_intensity",
        )

        /** The values each "clear_..." flag of a colour option removes. */
        private val CLEAR_KEYS = mapOf(
            "clear_lip_stick" to listOf("tex_lip", "makeup_intensity_lip", "makeup_lip_color"),
            "clear_blusher" to listOf("tex_blusher", "makeup_intensity_blusher", "makeup_blusher_color"),
            "clear_eye_pupil" to listOf("tex_pupil", "makeup_intensity_pupil", "makeup_pupil_color"),
            "clear_eye_brow" to listOf("tex_brow", "makeup_intensity_eyeBrow", "makeup_eyeBrow_color"),
            "clear_eye_shadow" to listOf("tex_eye", "makeup_intensity_eye", "makeup_eye_color"),
            "clear_eye_liner" to listOf("tex_eyeLiner", "makeup_intensity_eyeLiner", "makeup_eyeLiner_color"),
            "clear_eye_lash" to listOf("tex_eyeLash", "makeup_intensity_eyelash", "makeup_eyelash_color"),
            "clear_foundation" to listOf("tex_foundation", "makeup_intensity_foundation", "makeup_foundation_color"),
            "clear_high_light" to listOf("tex_highlight", "makeup_intensity_highlight", "makeup_highlight_color"),
            "clear_shadow" to listOf("tex_shadow", "makeup_intensity_shadow", "makeup_shadow_color"),
        )
    }
}
