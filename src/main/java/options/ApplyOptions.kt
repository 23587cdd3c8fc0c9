package options

/**
 * How stored edits are replayed: preview (screen-sized) or not, and whether earlier results are
 * kept.
 */
class ApplyOptions(val preview: Boolean, val keepResults: Boolean)
