package app.media.storage

/**
 * The kind of a makeup look, from the `type` code of its XML tag: 1 daily, 2 a theme's sub-look,
 * 3 a theme's main look; anything else is none.
 */
enum class LookType {
    TYPE_NONE,
    TYPE_DAILY,
    TYPE_THEME_SUB,
    TYPE_THEME_MAIN,
}
