package app.beauty.look

/**
 * Makeup values for the renderer ("tex_lip", "makeup_intensity_lip", "makeup_lip_color", ...).
 * [replaceAll] makes the values the whole makeup; otherwise they are laid over the current ones.
 */
sealed class MakeupParameters(val values: Map<String, Any?>, val replaceAll: Boolean)

/** A look's complete makeup. */
class MapMakeupParameters(values: Map<String, Any?>) : MakeupParameters(values, true)

/** One makeup item of a class, by its key. */
class KeyLookupMakeupParameters(
    val key: String,
    val classKey: String,
    val selectable: Boolean,
    values: Map<String, Any?>,
) : MakeupParameters(values, false)

/** One colour option of a makeup class. */
class ClassLookupMakeupParameters(
    val key: String,
    val parentKey: String,
    val multiColor: Boolean,
    values: Map<String, Any?>,
) : MakeupParameters(values, false)
