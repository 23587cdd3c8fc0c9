package history

/** What a history step did. ORIGIN and CUTOUT steps bring a new source picture. */
enum class HistoryType {
    ORIGIN,
    CROP,
    CUTOUT,
    SMOOTH_HAND,
    BLUR_HAND,
    DOUBLE_EXPOSURE,
    MOSAIC,
    TONE,
    ADJUST,
    FILTER,
    TRANSFORM,
    FOCUS,
    BACKGROUND,
    LAYOUT,
}
