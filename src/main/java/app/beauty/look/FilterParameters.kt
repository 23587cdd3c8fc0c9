package app.beauty.look

/** A filter by name, with its intensity. */
data class FilterParameters(val filterName: String, val intensity: Double)
