/*
 * Builds the Shape and Skin lists from key, label and default entries through two factory helpers,
 * and the two getters return those lists unchanged. Every item shares one pair of icons per list
 * and passes true as its last argument.
 */
package app.makeup.data

import app.makeup5.AlternateLook
import app.makeup5.ModelAttributeData
import app.makeup5.StandardLook
import hd.filter.camera.R

/**
 * The built-in face-shape and skin items. Each list is built once and handed out as the same
 * objects, since the view model writes the current intensities into them in place. Defaults are
 * the values LookShape() and LookSkin() hold for the key; a shape whose default sits at 0.5 is
 * centred (its stand value is 0.5).
 */
class BeautyDataRepositoryImpl : BeautyDataRepository {

    /**
     * The 26 shape entries, in listOf order. The third argument is both the shown value and the
     * default that shape() uses to choose the stand value. For example, eye height at 0.5 gets a
     * stand of 0.5, while chin at 0.3 gets 0.0.
     */
    private val faceBeauty: List<StandardLook> = listOf(
        shape("intensity_forehead_mode2", R.string.beauty_intensity_forehead_mode2_makeup, 0.3),
        shape("intensity_eye_lid", R.string.beauty_intensity_eye_lid_makeup, 0.0),
        shape("intensity_eye_height", R.string.beauty_intensity_eye_height_makeup, 0.5),
        shape("eye_enlarging_mode2", R.string.beauty_eye_enlarging_mode2_makeup, 0.4),
        shape("intensity_eye_rotate", R.string.beauty_intensity_eye_rotate_makeup, 0.5),
        shape("intensity_eye_space", R.string.beauty_intensity_eye_space_makeup, 0.5),
        shape("intensity_eye_circle", R.string.beauty_intensity_eye_circle_makeup, 0.0),
        shape("intensity_canthus", R.string.beauty_intensity_canthus_makeup, 0.0),
        shape("intensity_nose_mode2", R.string.beauty_intensity_nose_mode2_makeup, 0.5),
        shape("intensity_cheekbones", R.string.beauty_intensity_cheekbones_makeup, 0.0),
        shape("intensity_long_nose", R.string.beauty_intensity_long_nose_makeup, 0.5),
        shape("intensity_philtrum", R.string.beauty_intensity_philtrum_makeup, 0.5),
        shape("intensity_smile", R.string.beauty_intensity_smile_makeup, 0.0),
        shape("intensity_brow_height", R.string.beauty_intensity_brow_height_makeup, 0.5),
        shape("intensity_brow_thick", R.string.beauty_intensity_brow_thick_makeup, 0.5),
        shape("intensity_brow_space", R.string.beauty_intensity_brow_space_makeup, 0.5),
        shape("cheek_thinning_mode2", R.string.beauty_cheek_thinning_mode2_makeup, 0.0),
        shape("cheek_narrow_mode2", R.string.beauty_cheek_narrow_mode2_makeup, 0.0),
        shape("cheek_small_mode2", R.string.beauty_cheek_small_mode2_makeup, 0.0),
        shape("cheek_short", R.string.beauty_cheek_short_makeup, 0.0),
        shape("cheek_v", R.string.beauty_cheek_v_makeup, 0.5),
        shape("intensity_lower_jaw", R.string.beauty_intensity_lower_jaw_makeup, 0.0),
        shape("intensity_chin", R.string.beauty_intensity_chin_makeup, 0.3),
        shape("intensity_lip_thick", R.string.beauty_intensity_lip_thick_makeup, 0.5),
        shape("face_threed", R.string.beauty_face_threed_makeup, 0.0),
        shape("intensity_mouth_mode2", R.string.beauty_intensity_mouth_mode2_makeup, 0.4),
    )

    /**
     * The eight skin entries. The fourth argument is the upper value passed to the attribute data.
     * Blur level runs up to 6.0 with a default of 2.1, and the other seven run up to 1.0.
     */
    private val skinBeauty: List<AlternateLook> = listOf(
        skin("blur_level", R.string.beauty_blur_level_makeup, 2.1, 6.0),
        skin("color_level_mode2", R.string.beauty_color_level_mode2_makeup, 0.15, 1.0),
        skin("red_level", R.string.beauty_red_level_makeup, 0.1, 1.0),
        skin("sharpen", R.string.beauty_sharpen_makeup, 0.0, 1.0),
        skin("eye_bright", R.string.beauty_eye_bright_makeup, 0.0, 1.0),
        skin("tooth_whiten", R.string.beauty_tooth_whiten_makeup, 0.0, 1.0),
        skin("remove_pouch_strength_mode2", R.string.beauty_remove_pouch_strength_mode2_makeup, 0.4, 1.0),
        skin("remove_nasolabial_folds_strength_mode2", R.string.beauty_remove_nasolabial_folds_strength_mode2_makeup, 0.4, 1.0),
    )

    /**
     * The same list instance is returned on every call, so changes a caller makes to its items are
     * seen by the next caller.
     */
    override fun getFaceBeauty(): List<StandardLook> = faceBeauty

    override fun getSkinBeauty(): List<AlternateLook> = skinBeauty

    /**
     * The attribute data receives the default, then 0.5 only when the default equals 0.5 exactly
     * (otherwise 0.0), then 0.0 and 1.0. The test is an exact double comparison, so every entry
     * meant to be centred must be written as 0.5. For example, brow height gives (0.5, 0.5, 0.0,
     * 1.0) and forehead gives (0.3, 0.0, 0.0, 1.0).
     */
    private fun shape(key: String, text: Int, value: Double) = StandardLook(
        key, R.drawable.beauty_shape_makeup, R.drawable.beauty_dot_makeup, text, value,
        ModelAttributeData(value, if (value == 0.5) 0.5 else 0.0, 0.0, 1.0), true,
    )

    /**
     * Unlike shape(), the stand value here is always 0.0 and the fourth value is the caller's max.
     * For example, blur level gives (2.1, 0.0, 0.0, 6.0).
     */
    private fun skin(key: String, text: Int, value: Double, max: Double) = AlternateLook(
        key, R.drawable.beauty_skin_makeup, R.drawable.beauty_dot_makeup, text, value,
        ModelAttributeData(value, 0.0, 0.0, max), true,
    )
}
