package filters

/** A filter applied to a picture, by id. */
class FilterEntry(val id: Int)
